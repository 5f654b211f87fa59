package uz.islom.ui.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

/**
 * Screen header: a back button at the start, the title in the middle and one optional action at
 * the end, either an icon or a text. The buttons stay hidden until their action is set.
 */
class LayoutHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val backButton = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_header_back)
        setButtonPadding(dp(16))
        visibility = View.GONE
    }
    private val titleTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(18)
    }
    private val firstActionButton = BaseImageButton(context).apply {
        setButtonPadding(dp(16))
        visibility = View.GONE
    }
    private val textActionView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        isClickable = true
        setPadding(dp(16), 0, dp(16), 0)
        setTextSizeDp(16)
        visibility = View.GONE
    }

    init {
        // The 56dp side margins keep the centred title clear of the 56dp buttons on both ends.
        addView(titleTextView, LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            leftMargin = dp(56)
            rightMargin = dp(56)
        })
        addView(backButton, LayoutParams(dp(56), dp(56), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(firstActionButton, LayoutParams(dp(56), dp(56), Gravity.END or Gravity.CENTER_VERTICAL))
        addView(textActionView, LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.END))
    }

    fun setTheme(theme: Theme) {
        setBackgroundColor(theme.general.headerBgColor)
        titleTextView.setTextColor(theme.general.headerTextColor)
        textActionView.setTextColor(theme.general.headerTextColor)
        backButton.setColorFilter(theme.general.headerTextColor)
        firstActionButton.setColorFilter(theme.general.headerTextColor)
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setUpBackAction(action: () -> Unit) {
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { action() }
    }

    fun setUpFirstAction(@DrawableRes image: Int, description: String? = null, action: () -> Unit) {
        firstActionButton.setImageResource(image)
        firstActionButton.contentDescription = description
        firstActionButton.visibility = View.VISIBLE
        firstActionButton.setOnClickListener { action() }
    }

    /**
     * Each call replaces the text and the action, so the text can follow the state it shows.
     */
    fun setUpTextAction(text: String, action: () -> Unit) {
        textActionView.text = text
        textActionView.visibility = View.VISIBLE
        textActionView.setOnClickListener { action() }
    }
}
