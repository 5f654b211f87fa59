/*
 * An image button with an optional notification badge in its top-end corner, colored from the main
 * section of a Theme. The badge is two same-sized images, a stroke ring under a filled dot, so
 * both are shown or hidden together through needShowDot. Clicks go to the inner button, and
 * callers receive them only through setOnClickAction.
 */
package uz.islom.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class ButtonNews @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    private val button = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_email_box)
        setPadding(dp(16))
    }

    private val circle = AppCompatImageView(context).apply {
        visibility = View.GONE
        setImageResource(R.drawable.bg_notification_dot_stroke)
    }

    private val dot = AppCompatImageView(context).apply {
        visibility = View.GONE
        setImageResource(R.drawable.bg_notification_dot)
    }

    /**
     * The GREEN default never passes through this setter, so no tints are applied until theme is
     * assigned.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            dot.setColorFilter(value.main.actionColor)
            circle.setColorFilter(value.main.statusBarColor)
            button.setColorFilter(value.main.titleColor)
            field = value
        }

    /**
     * Both badge layers change visibility together; showing only one would leave a bare ring or a
     * dot without its outline.
     */
    var needShowDot = false
        set(value) {
            dot.visibility = if (value) View.VISIBLE else View.GONE
            circle.visibility = if (value) View.VISIBLE else View.GONE

            field = value
        }

    init {
        addView(button, LayoutParams(MATCH_PARENT, MATCH_PARENT))

        addView(circle, LayoutParams(dp(12), dp(12), Gravity.END).apply {
            rightMargin = dp(12)
            topMargin = dp(12)
        })

        // Added after circle with identical size, gravity and margins, so the dot is drawn exactly
        // on top of the ring.
        addView(dot, LayoutParams(dp(12), dp(12), Gravity.END).apply {
            rightMargin = dp(12)
            topMargin = dp(12)
        })
    }

    /**
     * The listener is attached to the inner button, which receives the taps, so a listener set on
     * this layout itself would not see them.
     */
    fun setOnClickAction(action: () -> Unit) { button.setOnClickListener { action() } }

}
