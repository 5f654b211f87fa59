/*
 * A selectable text chip whose look depends on two inputs, appTheme and isChosen. Each setter
 * reads the other's current value, so both orders of assignment end with matching colors. Chosen
 * chips get 8dp corner radius and elevation plus the enabled colors; unchosen ones are flat with
 * the disabled colors.
 */
package uz.islom.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class ButtonTvOption @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attributes, defStyle) {

    private val textView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizeDp(14)
        setPadding(dp(16), dp(8), dp(16), dp(8))
    }

    /**
     * Only colors are reapplied here; radius and elevation stay as the last isChosen assignment
     * left them.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            field = value
            setCardBackgroundColor(if (isChosen) value.tv.actionColorEnabled else value.tv.actionColorDisabled)
            textView.setTextColor(if (isChosen) value.tv.textColorEnabled else value.tv.textColorDisabled)
        }

    var text: String = ""
        set(value) {
            field = value
            textView.text = value
        }

    /**
     * For example, true gives an 8dp radius and 8dp elevation with the enabled colors, and false
     * resets both to 0 with the disabled colors.
     */
    var isChosen = false
        set(value) {
            if (value) {
                radius = dp(8).toFloat()
                cardElevation = dp(8).toFloat()
                setCardBackgroundColor(appTheme.tv.actionColorEnabled)
                textView.setTextColor(appTheme.tv.textColorEnabled)
            } else {
                radius = 0f
                cardElevation = 0f
                setCardBackgroundColor(appTheme.tv.actionColorDisabled)
                textView.setTextColor(appTheme.tv.textColorDisabled)
            }
            field = value
        }

    /**
     * The getter always reports true, whatever value is later assigned to isClickable.
     */
    override fun isClickable(): Boolean {
        return true
    }

    init {
        addView(textView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))

        // Runs the setter so a new chip starts flat in GREEN's disabled colors; appTheme and
        // textView are already initialized because they are declared above this block.
        isChosen = false
        isClickable = true
    }

}
