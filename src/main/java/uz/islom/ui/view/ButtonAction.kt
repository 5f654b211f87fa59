/*
 * A rounded, clickable card that shows one centered bold text label, with its background and text
 * colors taken from the intro section of a Theme.
 */
package uz.islom.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class ButtonAction @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attributes, defStyle) {

    private val textView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizeDp(20)
        // Deriving from the current typeface keeps the condensed family set by BaseTextView and
        // only adds bold.
        setTypeface(Typeface.create(this.typeface, Typeface.BOLD))
    }

    /**
     * The setter runs only on assignment, not for the GREEN initializer, so the card keeps default
     * colors until a caller sets theme.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            setCardBackgroundColor(value.intro.actionBgColor)
            textView.setTextColor(value.intro.actionTextColor)
            field = value
        }

    var text: String = ""
        set(value) {
            textView.text = value
            field = value
        }

    init {
        isClickable = true
        radius = dp(12).toFloat()

        addView(textView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

}
