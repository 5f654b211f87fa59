/*
 * Shows one selectable name as a clickable card, with the label filling the card and centred. The
 * card and text colours come from appTheme.general and depend on whether the cell is selected.
 */
package uz.islom.ui.cell.settings

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.material.card.MaterialCardView
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellMethod @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attributeSet, defStyle) {

    private val nameView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(16)
        gravity = Gravity.CENTER
    }

    var name: String? = ""
        set(value) {
            field = value
            nameView.text = value
        }

    /**
     * Reads appTheme's current value, and a later appTheme assignment repaints using this flag.
     * The two setters mirror each other, so they may run in either order.
     */
    var isMethodSelected: Boolean = false
        set(value) {
            // Uses setCardBackgroundColor, like CellLanguage, so the card keeps its rounded shape;
            // setBackgroundColor would replace the card's background drawable.
            this.setCardBackgroundColor(if (value) appTheme.general.actionColor else appTheme.general.itemBgColor)
            nameView.setTextColor(if (value) appTheme.general.headerTextColor else appTheme.general.textColor)
            field = value
        }

    var appTheme: Theme = Theme.GREEN
        set(value) {
            this.setCardBackgroundColor(if (isMethodSelected) value.general.actionColor else value.general.itemBgColor)
            nameView.setTextColor(if (isMethodSelected) value.general.headerTextColor else value.general.textColor)
            field = value
        }

    init {
        this.isClickable = true
        this.cardElevation = 1f
        // The label matches the card on both axes, and its own centre gravity places the single
        // ellipsized line in the card's middle.
        FrameLayout.LayoutParams(-1, -1, Gravity.CENTER).also {
            addView(nameView, it)
        }
    }
}
