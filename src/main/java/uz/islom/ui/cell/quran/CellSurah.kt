/*
 * Builds a fixed-height row for one surah entirely in code: a square number box on the left, then
 * a row with a column of local name over description, followed by the Arabic name at the end. Each
 * public property's setter copies its value straight into the matching child view. The appTheme
 * setter recolours every text and the background. A caller fills the row by assigning these
 * properties after construction. The declared defaults reach the views only once assigned, because
 * Kotlin property initializers bypass custom setters.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.font
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellSurah @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Fills the 72dp square added in init, so centring puts the number in the middle of that
     * square.
     */
    private val orderView = BaseTextView(context).apply {
        setTextSizeDp(20)
        gravity = Gravity.CENTER
    }

    private val nameInLocalView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // Derives bold from the view's current typeface, keeping its family and only adding the
        // bold style.
        typeface = Typeface.create(typeface, Typeface.BOLD)
        setTextSizeDp(16)
    }

    private val descriptionView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(14)
    }

    private val nameInArabicView = BaseTextView(context).apply {
        typeface = font(R.font.scheherazade)
        setTextSizeDp(28)
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Only the odd-row background colour is used here, so every row gets the same background
     * whatever its position.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            nameInArabicView.setTextColor(value.quran.surahArabicTextColor)
            nameInLocalView.setTextColor(value.quran.surahNameTextColor)
            descriptionView.setTextColor(value.quran.surahInfoTextColor)
            orderView.setTextColor(value.quran.surahNumberTextColor)
            this.setBackgroundColor(value.quran.itemBgColorOdd)
            field = value
        }

    var order: Int = 0
        set(value) {
            field = value
            // Adds a trailing dot; for example, 12 becomes "12.".
            orderView.text = String.format("%d.", value)
        }

    var nameLocal: String = ""
        set(value) {
            field = value
            nameInLocalView.text = value
        }

    var nameArabic: String = ""
        set(value) {
            field = value
            nameInArabicView.text = value
        }

    var description: String = ""
        set(value) {
            field = value
            descriptionView.text = value
        }

    init {
        isClickable = true
        addView(orderView, LayoutParams(dp(72), dp(72)))
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            val textContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 1dp margins here and below
                // leave a 2dp gap between name and description.
                nameInLocalView.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    bottomMargin = dp(1)
                }.also {
                    addView(nameInLocalView, it)
                }
                descriptionView.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = dp(1)
                }.also {
                    addView(descriptionView, it)
                }
            }
            // Zero width with weight 1 gives the text column whatever width the Arabic name
            // leaves. Long local names are then ellipsized instead of pushing the Arabic name out
            // of the row.
            LinearLayout.LayoutParams(0, -1, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }.also {
                addView(textContainer, it)
            }
            nameInArabicView.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                leftMargin = dp(16)
                rightMargin = dp(16)
                gravity = Gravity.CENTER_VERTICAL
            }.also {
                addView(nameInArabicView, it)
            }
        }.also { container ->
            LayoutParams(-1, dp(72)).apply {
                // The number box and this row share a 72dp height, and this 72dp left margin
                // starts the row just past the box, so the two never overlap inside the
                // FrameLayout.
                leftMargin = dp(72)
            }.also {
                addView(container, it)
            }
        }
    }
}
