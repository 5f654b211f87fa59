/*
 * A text view that starts in a condensed sans-serif typeface and adds helpers for automatic text
 * sizing and for setting the size in dp, sp or px. Subclasses and other widgets build on it so
 * their text shares the same base typeface.
 */
package uz.islom.ui.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView

open class BaseTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attributeSet, defStyleAttr) {

    init {
        typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
    }

    /**
     * On API 26 and later the platform's default uniform auto-size range is used; on older
     * versions the size is fitted between 2 and 100 pixels in 1-pixel steps.
     */
    fun setAutoSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, 2, 100, 1, TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    /**
     * Dp units ignore the user's font scale setting, unlike setTextSizeSp.
     */
    fun setTextSizeDp(value: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.toFloat())
    }

    fun setTextSizeSp(value: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())
    }

    fun setTextSizePx(value: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
    }



}
