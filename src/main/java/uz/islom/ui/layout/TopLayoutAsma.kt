/*
 * Layers centered, auto-sized text in the Scheherazade font over a background image, and confines
 * the text to the middle half of the view in each direction. The theme setter recolors both
 * children, and setText and getText pass straight through to the text view.
 */
package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat

import uz.islom.R
import uz.islom.ext.font
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class TopLayoutAsma @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    var theme: Theme = Theme.GREEN
        get() {
            return field
        }
        set(value) {
            imageView.setColorFilter(value.asma.imageColor)
            textView.setTextColor(value.asma.textColor)
            field = value
        }

    private val textView by lazy {
        BaseTextView(context).apply {
            gravity = Gravity.CENTER
            typeface = font(R.font.scheherazade)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    }

    private val imageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.bg_asma_ul_husna)
        }
    }

    /**
     * The image is added first so that FrameLayout draws it beneath the text. These calls also
     * force both lazy views to be created.
     */
    init {
        addView(imageView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(textView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun getText(): String {
        return textView.text.toString()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Padding of a quarter of each dimension on both sides leaves the middle half for the
        // text. For example, a 400 by 200 view gets 100 and 50 pixel padding, leaving a 200 by 100
        // area that auto-sizing fills.
        textView.setPadding(w / 4, h / 4, w / 4, h / 4)
    }
}
