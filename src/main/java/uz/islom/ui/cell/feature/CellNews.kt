/*
 * A raised, rounded news card that stacks a picture of header height, a title of at most two lines
 * and a date row with a calendar icon. image loads a remote picture by file name through Glide
 * into imageView, and a placeholder from the theme is shown when there is none. appTheme recolours
 * the card and its texts, and it puts back the placeholder only when no image is set.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellNews @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Declared first so it is already initialised when imageView below reads
     * appTheme.post.nonImage. The setter does not run for this default.
     */
    var appTheme = Theme.GREEN
        set(value) {
            setCardBackgroundColor(value.general.itemBgColor)
            titleView.setTextColor(value.general.textColor)
            dateImageView.setColorFilter(value.post.subtitleColor)
            dateView.setTextColor(value.post.subtitleColor)
            // A picture set through image is kept, and only a card without one gets the new
            // theme's placeholder.
            if (image.isNullOrEmpty())
                imageView.setImageResource(value.post.nonImage)
            field = value
        }

    private val imageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(appTheme.post.nonImage)
    }
    private val titleView = BaseTextView(context).apply {
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(18)
    }
    private val dateImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_calendar)
    }
    private val dateView = BaseTextView(context).apply {
        setTextSizeDp(12)
    }

    /**
     * A null or empty value skips loading and leaves imageView as it is. Otherwise the value is
     * appended to the base path, the theme's placeholder shows while the picture loads, and
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
     */
    var image: String? = ""
        set(value) {
            if (value != null && value.isNotEmpty()) {
                Glide
                    .with(context)
                    .load("https://media.example/images/$value")
                    .placeholder(appTheme.post.nonImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
            }
            field = value
        }
    var title: String? = ""
        set(value) {
            titleView.text = value
            field = value
        }
    var date: String? = ""
        set(value) {
            dateView.text = value
            field = value
        }

    init {
        isClickable = true
        cardElevation = dp(4).toFloat()

        radius = dp(8).toFloat()

        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                // The picture is full width and exactly headerSize tall, and CENTER_CROP fills
                // that box, cutting off whatever does not fit.
                addView(
                    imageView,
                    LinearLayout.LayoutParams(
                        MATCH_PARENT,
                        context.headerSize()
                    )
                )
                addView(
                    titleView,
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        topMargin = dp(8)
                        leftMargin = dp(8)
                        rightMargin = dp(8)
                    }
                )
                addView(
                    FrameLayout(context).apply {
                        // The 16 dp icon plus a 4 dp gap gives the date text its 20 dp left
                        // margin.
                        addView(dateImageView, FrameLayout.LayoutParams(dp(16), dp(16), Gravity.CENTER_VERTICAL))
                        addView(
                            dateView,
                            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL).apply {
                                leftMargin = dp(20)
                                rightMargin = dp(8)
                            }
                        )
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        topMargin = dp(8)
                        leftMargin = dp(8)
                        rightMargin = dp(8)
                        bottomMargin = dp(8)
                    }
                )
            },
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )
    }

}
