/*
 * Draws one settings row: a 56dp icon square, a label filling the rest of the row, and an optional
 * switch at the right edge. Each setter copies its property into the matching child at once. The
 * switch is hidden until needShowSwitch is true, and it only mirrors the state passed in through
 * isSwitchChecked.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.switchmaterial.SwitchMaterial
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellOption @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    private val imageView: AppCompatImageView = AppCompatImageView(context).also {
        // Padding of 16dp inside the 56dp box leaves a 24dp area for the icon drawable.
        it.setPadding(it.dp(16), it.dp(16), it.dp(16), it.dp(16))
    }

    private val switchButton: SwitchMaterial = SwitchMaterial(context).also {
        // A non-clickable switch does not consume touches, so taps reach the row itself, and the
        // caller must report the new state back through isSwitchChecked.
        it.isClickable = false
        it.visibility = View.GONE
    }

    private val textView: BaseTextView = BaseTextView(context).also {
        it.setTextSizeDp(16)
        it.gravity = Gravity.CENTER_VERTICAL
    }

    var image: Drawable? = null
        set(value) {
            imageView.setImageDrawable(value)
            field = value
        }

    var isSwitchChecked: Boolean = false
        set(value) {
            switchButton.isChecked = value
            field = value
        }

    var needShowSwitch: Boolean = false
        set(value) {
            switchButton.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * Only the label and the icon are tinted, and the switch keeps its own colours.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            textView.setTextColor(value.profile.optionTextColor)
            imageView.setColorFilter(value.profile.optionIconColor)
            field = value
        }

    var text: String = ""
        set(value) {
            textView.text = value
            field = value
        }

    init {
        isClickable = true

        addView(
            LinearLayout(context).also {
                it.orientation = LinearLayout.HORIZONTAL
                // Zero width with weight 1 gives the icon-and-label block all the width the switch
                // does not take, so a GONE switch lets the label reach the row's edge.
                it.addView(
                    FrameLayout(context).also { c ->
                        c.addView(imageView, FrameLayout.LayoutParams(c.dp(56), c.dp(56)))
                        // The 56dp left margin equals the icon width and keeps the label beside
                        // the icon, and the matching 56dp height with CENTER_VERTICAL lines the
                        // text up with the icon's centre.
                        c.addView(
                            textView,
                            FrameLayout.LayoutParams(-1, c.dp(56), Gravity.END)
                                .also { l ->
                                    l.leftMargin = c.dp(56)
                                }
                        )
                    },
                    LinearLayout.LayoutParams(0, -1, 1f)
                )
                it.addView(switchButton, LinearLayout.LayoutParams(-2, -2).also { l ->
                    l.gravity = Gravity.CENTER_VERTICAL
                    // The 16dp right margin keeps the switch off the row's edge, and
                    // CENTER_VERTICAL centres it within the row's height.
                    l.rightMargin = it.dp(16)
                })
            }
        )
    }
}
