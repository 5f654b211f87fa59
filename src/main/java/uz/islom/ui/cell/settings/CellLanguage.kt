/*
 * Renders a language name as an elevated card that switches between a selected and an unselected
 * colour pair. The appTheme and isLangSelected setters each recompute both colours from the
 * other's current value, so the two can be assigned in either order.
 */
package uz.islom.ui.cell.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellLanguage @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attributeSet, defStyle) {

    var appTheme: Theme = Theme.GREEN
        set(value) {
            // Uses the stored selection; for example, a selected cell picks actionColor for the
            // card and headerTextColor for the text.
            this.setCardBackgroundColor(if (isLangSelected) value.general.actionColor else value.general.itemBgColor)
            nameView.setTextColor(if (isLangSelected) value.general.headerTextColor else value.general.textColor)
            field = value
        }

    private val nameView = BaseTextView(context).apply {
        maxLines = 1
        gravity = Gravity.CENTER
        setTextSizeDp(16)
        isAllCaps = true
    }

    var isLangSelected: Boolean = false
        set(value) {
            this.setCardBackgroundColor(if (value) appTheme.general.actionColor else appTheme.general.itemBgColor)
            nameView.setTextColor(if (value) appTheme.general.headerTextColor else appTheme.general.textColor)
            field = value
        }

    var name: String? = ""
        set(value) {
            field = value
            nameView.text = value
        }

    init {
        this.isClickable = true
        this.cardElevation = 1f
        // The label spans the card's width minus 16dp on each side and is centred vertically,
        // showing one line in upper case.
        FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_VERTICAL).apply {
            leftMargin = dp(16)
            rightMargin = dp(16)
        }.also {
            addView(nameView, it)
        }
    }
}
