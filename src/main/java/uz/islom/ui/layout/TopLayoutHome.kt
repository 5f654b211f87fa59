package uz.islom.ui.layout

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ProgressBar

/**
 * Header of the home tab: the city, the next prayer with its time and notification icon, the time
 * left until it with a progress bar over the current interval, and today's dates. A 4dp divider
 * runs along the bottom.
 */
class TopLayoutHome @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val cityNameView = BaseTextView(context).apply {
        id = R.id.idCurrentLocationName
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        isClickable = true
        setTextSizeDp(14)
    }
    private val nextSalahNameView = BaseTextView(context).apply {
        maxLines = 1
        setTextSizeDp(24)
        setTypeface(typeface, Typeface.BOLD)
    }
    private val nextSalahTimeView = BaseTextView(context).apply {
        maxLines = 1
        setTextSizeDp(24)
        setTypeface(typeface, Typeface.BOLD)
    }
    private val notificationView = AppCompatImageView(context)
    private val remainingTimeView = BaseTextView(context).apply {
        maxLines = 1
        setTextSizeDp(16)
    }
    private val timeProgressBar = ProgressBar(context).apply {
        cornerRadius = dp(3)
    }
    private val grigorianDateView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(14)
    }
    private val hijriDateView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(14)
    }
    private val dividerView = View(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), dp(8), dp(16), dp(8))
            addView(cityNameView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(nextSalahNameView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                addView(nextSalahTimeView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                addView(notificationView, LinearLayout.LayoutParams(dp(24), dp(24)).apply {
                    leftMargin = dp(8)
                })
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = dp(8)
            })
            addView(remainingTimeView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(timeProgressBar, LinearLayout.LayoutParams(MATCH_PARENT, dp(6)).apply {
                topMargin = dp(8)
                bottomMargin = dp(8)
            })
            addView(grigorianDateView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(hijriDateView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }, LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            // Leaves the bottom 4dp to the divider.
            bottomMargin = dp(4)
        })
        addView(dividerView, LayoutParams(MATCH_PARENT, dp(4), Gravity.BOTTOM))
    }

    fun setTheme(theme: Theme) {
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                theme.home.gradientStartColor,
                theme.home.gradientMiddleColor,
                theme.home.gradientEndColor
            )
        )
        cityNameView.setTextColor(theme.home.textColorLight)
        nextSalahNameView.setTextColor(theme.home.textColorLight)
        nextSalahTimeView.setTextColor(theme.home.textColorLight)
        notificationView.setColorFilter(theme.home.buttonColor)
        remainingTimeView.setTextColor(theme.home.seekBarProgressColor)
        timeProgressBar.reachedBarColor = theme.home.seekBarProgressColor
        timeProgressBar.unreachedBarColor = theme.home.seekBarFillColor
        grigorianDateView.setTextColor(theme.home.textColorLight)
        hijriDateView.setTextColor(theme.home.textColorDark)
        dividerView.setBackgroundColor(theme.home.dividerColor)
    }

    /**
     * Every text here is passed in already in the app language, so a language change alters
     * nothing in the header itself.
     */
    fun setLang(lang: Lang) {
    }

    fun setRemainingTime(text: String) {
        remainingTimeView.text = text
    }

    /**
     * A fraction of the interval between the current and the next prayer, from 0 to 1.
     */
    fun setTimeProgress(progress: Float) {
        timeProgressBar.progress = progress * 100
    }

    fun setGrigorianDate(text: String) {
        grigorianDateView.text = text
    }

    fun setHijriDate(text: String) {
        hijriDateView.text = text
    }

    fun setCityName(text: String) {
        cityNameView.text = text
    }

    fun setNextSalahName(text: String) {
        nextSalahNameView.text = text
    }

    fun setNotificationDrawable(drawable: Drawable?) {
        notificationView.setImageDrawable(drawable)
    }

    fun setNextSalahTime(text: String) {
        nextSalahTimeView.text = text
    }
}
