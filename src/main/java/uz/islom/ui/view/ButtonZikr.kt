/*
 * A round, clickable counter button showing count as bold, auto-sized text inside a 32dp margin.
 * theme builds its background from two ovals: a solid fill and a 3dp stroke ring inset by 3dp on
 * top. onMeasure updates the corner radii after each measure pass.
 */
package uz.islom.ui.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.view.setMargins
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class ButtonZikr @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attributeSet, defStyleAttr) {

    private val textView = BaseTextView(context).apply {
        gravity = Gravity.CENTER
        setTypeface(typeface, Typeface.BOLD)
        setAutoSize()
    }

    /**
     * Shared across theme changes, so each new LayerDrawable reuses this instance and its last
     * measured corner radius.
     */
    private val strokeDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    private val solidDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    private val buttonView = FrameLayout(context).apply {
        addView(textView, LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            setMargins(dp(32))
        })
    }

    var count: Int = 0
        set(value) {
            textView.text = value.toString()
            field = value
        }

    /**
     * No background exists until theme is assigned, because the declared GREEN default does not
     * invoke the setter.
     */
    init {
        isClickable = true

        addView(buttonView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The local val shadows the card's radius property, so the card's radius has to be written
        // as this.radius.
        val radius = widthMeasureSpec.toFloat() / 2
        strokeDrawable.cornerRadius = radius
        this.radius = radius

    }

    var theme: Theme = Theme.GREEN
        set(value) {
            field = value

            strokeDrawable.setStroke(dp(3), value.zikr.actionLineColor)
            solidDrawable.setColor(value.zikr.actionBgColor)
            textView.setTextColor(value.zikr.actionTextColor)

            // Layer order matters: the fill is drawn first and the inset ring over it, so the ring
            // stays visible.
            buttonView.background = LayerDrawable(arrayOf(solidDrawable, InsetDrawable(strokeDrawable, dp(3))))
        }
}
