/*
 * A flat, clickable card that shows an icon centred above one line of upper-case text. Every size
 * and margin comes from context.functionSize(), and the corner radius is half of it. The three
 * properties pass their values to the child views, and appTheme recolours the icon tint, the text
 * and the card background together.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.ext.functionSize
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellFunction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val imageView = AppCompatImageView(context)
    private val textView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        isAllCaps = true
        maxLines = 1
        // Text size is one eighth of functionSize in pixels, using integer division, so 100 px
        // gives 12 px.
        setTextSizePx(context.functionSize() / 8)
    }

    var imageDrawable: Drawable? = null
        set(value) {
            imageView.setImageDrawable(value)
            field = value
        }

    /**
     * The initial value does not run the setter, so no theme colours are applied until appTheme is
     * assigned.
     */
    var appTheme = Theme.GREEN
        set(value) {
            imageView.setColorFilter(value.home.functionImageColor)
            textView.setTextColor(value.home.functionTextColor)
            setCardBackgroundColor(value.home.functionBgColor)
            field = value
        }

    var text = ""
        set(value) {
            textView.text = value
            field = value
        }

    init {
        isClickable = true
        cardElevation = 0f

        // Image
        addView(
            imageView,
            FrameLayout.LayoutParams(context.functionSize() / 2, context.functionSize() / 2, Gravity.CENTER_HORIZONTAL)
                .also { params ->
                    params.topMargin = context.functionSize() / 6
                }
        )

        // Text
        addView(
            textView,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                .also { params ->
                    params.topMargin = context.functionSize() / 6 + context.functionSize() / 2 + dp(2)
                    // The top margin clears the icon: the icon's top margin plus its height plus
                    // dp(2). With functionSize 96 that is 16 + 48 + dp(2), and the bottom margin
                    // is 12.
                    params.bottomMargin = context.functionSize() / 8
                }
        )

        // Shape appearance
        radius = (context.functionSize() / 2).toFloat()
    }

}
