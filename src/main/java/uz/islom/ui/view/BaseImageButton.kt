/*
 * An image button that is always clickable and whose background is a ripple in one fixed
 * translucent color, plus a helper to pad all four sides equally.
 */
package uz.islom.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class BaseImageButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attributeSet, defStyleAttr) {

    init {
        isClickable = true
        // With no content and no mask layer, the ripple has no shape of its own to clip to, and
        // the single empty state set in the color list matches every view state.
        background = RippleDrawable(
            ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#88000000"))),
            null,
            null)
    }

    fun setButtonPadding(value: Int) {
        setPadding(value, value, value, value)
    }

}
