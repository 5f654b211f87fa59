package uz.islom.ui.layout

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.LogoLayout

/**
 * Header of the settings tab: the logo above the app's name and version on the profile gradient,
 * with a 4dp divider along the bottom.
 */
class TopLayoutProfile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Colours apply only once a theme is assigned; the default value does not run the setter.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    value.profile.gradientStartColor,
                    value.profile.gradientMiddleColor,
                    value.profile.gradientEndColor
                )
            )
            nameView.setTextColor(value.profile.topTextColor)
            versionView.setTextColor(value.profile.topTextColor)
            dividerView.setBackgroundColor(value.profile.dividerColor)
            field = value
        }

    var name: String = ""
        set(value) {
            nameView.text = value
            field = value
        }

    var version: String = ""
        set(value) {
            versionView.text = value
            field = value
        }

    private val logoLayout = LogoLayout(context)
    private val nameView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(18)
        setTypeface(typeface, Typeface.BOLD)
    }
    private val versionView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        setTextSizeDp(14)
    }
    private val dividerView = View(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The logo takes the height the two text lines leave; LogoLayout keeps it square.
            addView(logoLayout, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f).apply {
                bottomMargin = dp(8)
            })
            addView(nameView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(versionView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = dp(2)
            })
        }, LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            setMargins(dp(16), dp(24), dp(16), dp(20))
        })
        addView(dividerView, LayoutParams(MATCH_PARENT, dp(4), Gravity.BOTTOM))
    }
}
