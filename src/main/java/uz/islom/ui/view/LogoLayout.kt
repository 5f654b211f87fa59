/*
 * A clickable frame that shows the app logo image over a background drawable and keeps that image
 * square by matching its width and height to this layout's height spec.
 */
package uz.islom.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import uz.islom.R
import uz.islom.ext.dp

class LogoLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    /**
     * The 8dp padding keeps the logo inside the background drawable rather than flush with its
     * edge.
     */
    private val imageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_logo_white)
        setBackgroundResource(R.drawable.bg_logo_profile)
        setPadding(dp(8))
    }

    init {
        isClickable = true

        addView(imageView, LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Keep the logo square, sized to the layout height
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // super.onMeasure has already measured the image with its old params, so the square size
        // takes effect on a later pass. For example, a 48dp height spec gives a 48dp by 48dp
        // image. FrameLayout params are margin params, so this cast succeeds for the params added
        // in init.
        imageView.layoutParams = (imageView.layoutParams as? MarginLayoutParams)?.apply {
            height = size; width = size
        }
    }

}
