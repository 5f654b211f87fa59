package uz.islom.ui.view.vumeter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * An animated (not measured) VU meter: a row of bars rising and falling to random heights while it
 * plays, and collapsed to a low stub while it is stopped. It starts playing.
 */
class VuMeterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var blockSpacing = 0
    private var playing = true

    // Heights as fractions of the view's content height.
    private var heights = FloatArray(3) { STOP_HEIGHT }
    /**
     * Playing starts as true, so the first draw already lifts the bars from the stub toward random
     * heights.
     */
    private var targets = FloatArray(3) { randomHeight() }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setBlockSpacing(spacing: Int) {
        blockSpacing = spacing
        invalidate()
    }

    fun setBlockNumber(number: Int) {
        heights = FloatArray(number) { STOP_HEIGHT }
        // New bars added while stopped target the stub, so they stay down instead of rising.
        targets = FloatArray(number) { if (playing) randomHeight() else STOP_HEIGHT }
        invalidate()
    }

    /**
     * Starts the bars moving again; without animation they jump straight to their next heights.
     */
    fun resume(animate: Boolean) {
        playing = true
        for (i in targets.indices) {
            targets[i] = randomHeight()
            if (!animate) heights[i] = targets[i]
        }
        invalidate()
    }

    /**
     * Collapses the bars; with animation they sink there, without it they drop at once.
     */
    fun stop(animate: Boolean) {
        playing = false
        for (i in targets.indices) {
            targets[i] = STOP_HEIGHT
            if (!animate) heights[i] = STOP_HEIGHT
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = heights.size
        if (count == 0) return
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        // Gaps lie only between bars, so there are count - 1 of them. A content width of 100 with
        // 3 bars and spacing 5 gives bars (100 - 10) / 3 = 30 wide.
        val blockWidth = (contentWidth - (count - 1) * blockSpacing).toFloat() / count
        val bottom = (paddingTop + contentHeight).toFloat()
        var moving = false
        for (i in 0 until count) {
            val step = targets[i] - heights[i]
            // A bar within one step of its target snaps onto it rather than overshooting. While
            // playing it then takes a new random target, so the bars never settle.
            if (kotlin.math.abs(step) <= SPEED) {
                heights[i] = targets[i]
                if (playing) targets[i] = randomHeight()
            } else {
                heights[i] += if (step > 0) SPEED else -SPEED
            }
            // When stopped, the redraws end once every bar sits at STOP_HEIGHT.
            if (heights[i] != targets[i]) moving = true
            val left = paddingLeft + i * (blockWidth + blockSpacing)
            // Bars grow up from the bottom of the padded content area.
            canvas.drawRect(left, bottom - contentHeight * heights[i], left + blockWidth, bottom, paint)
        }
        // Redraws every frame while a bar is still on its way.
        if (moving) postInvalidateOnAnimation()
    }

    /**
     * A height from 0.1 up to, but not including, 1.0.
     */
    private fun randomHeight() = MIN_HEIGHT + Random.nextFloat() * (1 - MIN_HEIGHT)

    private companion object {
        // Kept above STOP_HEIGHT, so a playing bar is always taller than the stopped stub.
        const val MIN_HEIGHT = 0.1f
        const val STOP_HEIGHT = 0.05f
        // Part of the full height a bar moves per frame.
        const val SPEED = 0.03f
    }
}
