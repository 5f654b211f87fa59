/*
 * Builds a tile that shows a round site picture with a centered caption below it, both inside one
 * FrameLayout. The card and the caption take their placement from context.siteSize(), so the
 * caption's top margin keeps it clear of the card. The name, image and appTheme setters push each
 * value straight into the child views. Taps reach the caller only through the card, which
 * setClickAction wires up.
 */
package uz.islom.ui.cell.post

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.ext.siteSize
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellSite @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    private val imageView = AppCompatImageView(context)
    private val textView = BaseTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        setTextSizeDp(14)
    }

    private val imageLayout = MaterialCardView(context).apply {
        isClickable = true
        // Half the side length turns the square card into a circle. For example, a siteSize of 64
        // px gives a radius of 32.
        radius = context.siteSize().toFloat() / 2
        addView(imageView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    init {
        addView(imageLayout, LayoutParams(context.siteSize(), context.siteSize(), Gravity.CENTER_HORIZONTAL))
        // FrameLayout stacks its children instead of placing them in sequence. The top margin of
        // siteSize plus 8dp moves the caption below the card, leaving an 8dp gap.
        addView(
            textView,
            LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
                .apply { topMargin = context.siteSize() + dp(8) })
    }

    var name: String = ""
        set(value) {
            textView.text = value
            field = value
        }

    /**
     * post image from server
     * it must have name of actual image
     * pathName -> /images/${image}
     */
    var image: String? = ""
        set(value) {
            // Null, empty or blank names start no load and clear the view, so a recycled cell does
            // not keep showing an older site's picture.
            if (value != null && value.isNotEmpty() && value.isNotBlank()) {
                // DiskCacheStrategy.ALL keeps both the fetched data and the resized result on
                // disk, so a rebound cell can load from cache.
                Glide.with(context)
                    .load("https://media.example/images/$value")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
            } else {
                Glide.with(context).clear(imageView)
                // Clearing the Glide request first stops a pending load from setting a picture
                // after the drawable is emptied.
                imageView.setImageDrawable(null)
            }
            field = value
        }

    fun setClickAction(clickAction: () -> Unit) {
        // Only the card listens for taps, so taps on the caption do nothing. Each call replaces
        // the earlier action.
        imageLayout.setOnClickListener { clickAction.invoke() }
    }

    var appTheme: Theme = Theme.GREEN
        set(value) {
            // This setter runs only when appTheme is assigned. The GREEN default is never applied
            // at construction, so the colors stay at view defaults until a theme is set.
            textView.setTextColor(value.post.textColor)
            imageLayout.setCardBackgroundColor(value.general.itemBgColor)
            field = value
        }
}
