package uz.islom.ui.decoration

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Turns ViewPager pages like the leaves of a book: the leaving page folds over its left edge while
 * the page beneath stays in place, optionally shrunk by scaleAmountPercent while it is covered.
 * Set it with setPageTransformer(true, ...), so the turning page is drawn on top.
 */
class BookFlipPageTransformer : ViewPager.PageTransformer {

    private var scaleAmountPercent = 5f
    private var enableScale = true

    fun setScaleAmountPercent(scaleAmountPercent: Float) {
        this.scaleAmountPercent = scaleAmountPercent
    }

    fun setEnableScale(enableScale: Boolean) {
        this.enableScale = enableScale
    }

    override fun transformPage(page: View, position: Float) {
        // 1 when the page is centred, 0 when it is a full page away.
        val visiblePart = 1 - abs(position)
        if (position > 0 && position <= 1) {
            // The page beneath: held still under the turning one.
            page.visibility = View.VISIBLE
            // Cancels the pager's own offset. At position 0.5 the page is shifted back by half its
            // width and so stays in place.
            page.translationX = -position * page.width
            page.translationY = 0f
            page.rotation = 0f
            if (enableScale) {
                val scale = if (position == 1f) 1f
                else (100 - scaleAmountPercent + scaleAmountPercent * visiblePart) / 100
                page.scaleX = scale
                page.scaleY = scale
            }
        } else {
            // The turning page: pinned to the pager's scroll and rotated about its left edge,
            // hidden once it is past half-way.
            page.visibility = if (position > -0.5f && position < 0.5f) View.VISIBLE else View.INVISIBLE
            // A far camera keeps the 3D turn from distorting the page too much.
            page.cameraDistance = -12000f
            (page.parent as? ViewPager)?.let { page.translationX = (it.scrollX - page.left).toFloat() }
            page.pivotX = 0f
            page.pivotY = page.height * 0.5f
            // Position 0 gives 360° (flat). Position -0.5 gives 270° (edge-on), the point where
            // the page is hidden.
            page.rotationY = if (position > 0) -180 * (visiblePart + 1) else 180 * (visiblePart + 1)
        }
    }
}
