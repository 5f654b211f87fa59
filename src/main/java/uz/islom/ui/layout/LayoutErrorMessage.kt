package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

/**
 * A message shown in place of content that cannot be shown, centred on the theme background.
 */
class LayoutErrorMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Colours apply only once a theme is assigned; the default value does not run the setter.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            setBackgroundColor(value.general.bgColor)
            messageView.setTextColor(value.general.textColor)
            field = value
        }

    var message: String = ""
        set(value) {
            messageView.text = value
            field = value
        }

    private val messageView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizeDp(16)
    }

    init {
        // Consumes taps, so the content underneath cannot be used while the message shows.
        isClickable = true
        addView(messageView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER).apply {
            setMargins(dp(16), dp(16), dp(16), dp(16))
        })
    }
}
