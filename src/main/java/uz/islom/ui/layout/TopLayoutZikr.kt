/*
 * Builds the top panel of the zikr screen: a background picture, a circular progress ring with
 * centred text on the end side, a stack of three cross-fading zikr images with a count line
 * beneath them, and a divider strip along the bottom. The public properties push their values
 * straight into these child views, and the theme property recolours all of them at once.
 * startAnimation drives the image cycle through a caller-supplied Handler.
 */
package uz.islom.ui.layout

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import uz.islom.R
import uz.islom.ext.drawable
import uz.islom.ext.dp
import uz.islom.ext.screenWidth
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import me.tankery.lib.circularseekbar.CircularSeekBar as SeekBarCircular

class TopLayoutZikr @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    /**
     * Each side of the square progress area is half the screen width less 16 dp; with a 1080-pixel
     * screen and dp(16) at 48 pixels, that is 540 - 48 = 492 pixels. It is lazy, so it is first
     * computed when init lays out the children.
     */
    private val progressSize by lazy { context.screenWidth() / 2 - dp(16) }

    private val bgImageView: AppCompatImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    /**
     * Disabled so the user cannot drag the pointer. With max at 1, zikrProgress is read as a
     * fraction, so 0.25 draws a quarter of the ring.
     */
    private val progressView: SeekBarCircular = SeekBarCircular(context).apply {
        setCircleStrokeWidth(dp(4).toFloat())
        setPointerStrokeWidth(dp(12).toFloat())
        isEnabled = false
        max = 1F
    }
    private val progressInfoTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizeDp(32)
        setTypeface(typeface, Typeface.BOLD)
    }

    /**
     * Only this image starts opaque, so it is the one shown until startAnimation first fades it
     * out.
     */
    private val subhanAllahImageView = AppCompatImageView(context).apply {
        alpha = 1F
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.img_subhan_allah)
    }
    private val alhamdulillahImageView = AppCompatImageView(context).apply {
        alpha = 0F
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.img_alhamdulillah)
    }
    private val allohuAkbarImageView = AppCompatImageView(context).apply {
        alpha = 0F
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.img_allohu_akbar)
    }

    private val allCountTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizeDp(16)
        setTypeface(typeface, Typeface.BOLD)
    }

    private val dividerView = View(context)

    init {
        // The 4 dp bottom margin leaves room for the 4 dp divider added next, which is pinned to
        // the bottom edge.
        addView(bgImageView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ).apply { bottomMargin = dp(4) })

        addView(dividerView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            dp(4),
            Gravity.BOTTOM
        ))

        addView(FrameLayout(context).apply {
            val padding = dp(8)
            setPadding(padding, padding, padding, padding)

            addView(progressView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                gravity = Gravity.CENTER
                addView(progressInfoTextView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        }, FrameLayout.LayoutParams(progressSize, progressSize, Gravity.END))

        // The right margin equal to progressSize keeps this column clear of the progress square.
        // The bottom margin keeps it above the divider.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.BOTTOM
            weightSum = 1F

            // With zero height, weight 1 and weightSum 1, the image frame takes all the height
            // left after the count text and its 8 dp margin. The three images share this frame at
            // full size, so cross-fades overlap exactly.
            addView(FrameLayout(context).apply {
                addView(subhanAllahImageView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(alhamdulillahImageView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(allohuAkbarImageView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1F))

            addView(allCountTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = dp(8)
            })
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            rightMargin = progressSize
            bottomMargin = dp(4)
        })
    }

    /**
     * Property initializers do not call the custom setters, so these defaults, and the GREEN theme
     * below, reach the views only once a value is assigned.
     */
    var allCount: String = ""
        set(value) {
            allCountTextView.text = value
            field = value
        }

    var zikrProgress: Float = 0F
        set(value) {
            progressView.progress = value
            field = value
        }

    var progressInfo: String = ""
        set(value) {
            progressInfoTextView.text = value
            field = value
        }

    /**
     * Every colour comes from value.zikr, so each assignment recolours the background, both texts,
     * the ring, the background picture, the three zikr images and the divider together.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            setBackgroundColor(value.zikr.topBgColor)

            allCountTextView.setTextColor(value.zikr.topAllTextColor)
            progressInfoTextView.setTextColor(value.zikr.topProgressTextColor)

            progressView.circleProgressColor = value.zikr.seekBarProgressColor
            progressView.circleColor = value.zikr.seekBarFillColor
            progressView.pointerColor = value.zikr.seekBarProgressColor

            bgImageView.setBackgroundDrawable(drawable(R.drawable.img_zikr_back, value.zikr.topImageColor))

            subhanAllahImageView.setColorFilter(value.zikr.topActionColor)
            alhamdulillahImageView.setColorFilter(value.zikr.topActionColor)
            allohuAkbarImageView.setColorFilter(value.zikr.topActionColor)

            dividerView.setBackgroundColor(value.zikr.dividerColor)
            field = value
        }

    // Cross-fades the three zikr images in turn; the cycle repeats every 11 seconds.
    fun startAnimation(handler: Handler) {
        // From each run, the current image fades out at 2 s and the next one fades in at 3 s, with
        // every fade lasting 1 s. The order is Subhan Allah out at 2, Alhamdulillah in at 3 and
        // out at 6, Allohu Akbar in at 7 and out at 10, and Subhan Allah back in at 11.
        handler.post(object : Runnable {
            override fun run() {
                handler.postDelayed({ animationOut(subhanAllahImageView) },2_000)
                handler.postDelayed({ animationIn(alhamdulillahImageView) },3_000)
                handler.postDelayed({ animationOut(alhamdulillahImageView) },6_000)
                handler.postDelayed({ animationIn(allohuAkbarImageView) },7_000)
                handler.postDelayed({ animationOut(allohuAkbarImageView) },10_000)
                handler.postDelayed({ animationIn(subhanAllahImageView) },11_000)
                // The runnable reposts itself, so the next run starts at 11 s and schedules Subhan
                // Allah to fade out at 13 s. Nothing in this class removes these callbacks.
                handler.postDelayed(this, 11_000)
            }
        })
    }

    /**
     * Setting the start alpha first means the fade always runs from fully clear to fully opaque,
     * even if an earlier fade left the view partly visible. animationOut does the reverse.
     */
    private fun animationIn(view: View) {
        view.alpha = 0F
        view.animate().alpha(1F).setDuration(1_000).start()
    }

    private fun animationOut(view: View) {
        view.alpha = 1F
        view.animate().alpha(0F).setDuration(1_000).start()
    }
}
