/*
 * Builds the top panel of a radio screen. It shows a centred one-line title and artist above a
 * VU-meter animation that fills the remaining height, with a 4-dp divider strip pinned to the
 * bottom. Callers push text through title and artist, colours through theme, and playback state
 * through setIsPlaying, which starts or stops the meter. Each setter writes straight into the
 * child views.
 */
package uz.islom.ui.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.ext.dp
import uz.islom.ext.screenWidth
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.vumeter.VuMeterView

class TopLayoutRadio @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Declared before the views, which read these values while being built.
    var theme = Theme.GREEN
        set(value) {
            setBackgroundColor(value.radio.topBgColor)
            titleTextView.setTextColor(value.radio.topTextColor)
            artistTextView.setTextColor(value.radio.topTextColor)
            animationView.setColor(value.radio.topActionColor)
            field = value
        }

    var title: String = ""
        set(value) {
            titleTextView.text = value
            field = value
        }
    var artist: String = ""
        set(value) {
            artistTextView.text = value
            field = value
        }

    private val animationView: VuMeterView = VuMeterView(context).apply {
        setColor(theme.radio.topActionColor)
        setBlockSpacing(dp(8))
        // Integer division sets how many blocks fit across the screen; for example a 1080-pixel
        // width and a dp(24) of 72 give 15 blocks.
        setBlockNumber(context.screenWidth() / dp(24))
    }

    private val titleTextView = BaseTextView(context).apply {
        text = title
        maxLines = 1
        // Marquee ellipsizing lets an overlong title scroll instead of being cut within its single
        // line.
        ellipsize = TextUtils.TruncateAt.MARQUEE
        gravity = Gravity.CENTER
        setTextSizeDp(18)
    }
    private val artistTextView = BaseTextView(context).apply {
        text = title
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.MARQUEE
        gravity = Gravity.CENTER
        setTextSizeDp(14)
    }
    private val dividerView = View(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = dp(16)
                topMargin = dp(16)
                rightMargin = dp(16)
                bottomMargin = dp(2)
            })
            addView(artistTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = dp(16)
                topMargin = dp(2)
                rightMargin = dp(16)
                bottomMargin = dp(16)
            })
            // Height 0 with weight 1 makes the meter take whatever vertical space the two text
            // rows leave.
            addView(
                animationView,
                LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
            )
        }, LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            // This 4-dp bottom margin equals the divider's height, so the column ends where the
            // bottom-pinned divider begins.
            bottomMargin = dp(4)
        })
        addView(
            dividerView,
            LayoutParams(
                MATCH_PARENT,
                dp(4),
                Gravity.BOTTOM
            )
        )
    }

    private var isPlaying: Boolean = false

    /**
     * The animate flag goes straight to the meter's resume or stop; the stored flag is only
     * recorded afterwards.
     */
    fun setIsPlaying(isPlaying: Boolean, animate: Boolean) {
        if (isPlaying) {
            animationView.resume(animate)
        } else {
            animationView.stop(animate)
        }
        this.isPlaying = isPlaying
    }
}
