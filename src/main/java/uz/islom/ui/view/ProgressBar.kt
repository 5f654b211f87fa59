/*
 * Draws a flat progress bar: first the whole view as a rounded track in the unreached paint, then
 * a rounded rectangle from the left edge out to the progress share of the width in the reached
 * paint. Each setter stores its value and calls invalidate, so the next onDraw reads the latest
 * progress, radius and colours. The two colours are kept only inside the paints.
 */
package uz.islom.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A flat horizontal bar with rounded ends: the reached part, progress percent of the width, over
 * the unreached track.
 */
class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Percent, from 0 to 100; values outside are drawn as the nearest end.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The same value in pixels serves as both the x and y radius of both rectangles.
     */
    var cornerRadius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var reachedBarColor: Int
        get() = reachedPaint.color
        set(value) {
            reachedPaint.color = value
            invalidate()
        }

    var unreachedBarColor: Int
        get() = unreachedPaint.color
        set(value) {
            unreachedPaint.color = value
            invalidate()
        }

    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = cornerRadius.toFloat()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, unreachedPaint)
        // The rect is reused, with only its right edge moved. coerceIn clamps progress to 0..100
        // before scaling: width 200 and progress 25 give a right edge of 50, progress 150 gives
        // the full 200, and a negative value gives a zero-width bar.
        rect.right = width * progress.coerceIn(0f, 100f) / 100
        canvas.drawRoundRect(rect, radius, radius, reachedPaint)
    }
}
