/*
 * Shows a category name as a single ellipsized line on a clickable row, coloured by an optional
 * theme.
 */
package uz.islom.ui.cell.post

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellCategory @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributes, defStyle) {

    private val nameInLocalView: BaseTextView = BaseTextView(context).also {
        it.maxLines = 1
        it.ellipsize = TextUtils.TruncateAt.END
        it.setTextSizeDp(16)
    }

    /**
     * The field is stored first, and a null theme leaves the previous text and background colours
     * in place instead of resetting them.
     */
    var theme: Theme? = null
        set(value) {
            field = value
            field?.let {
                nameInLocalView.setTextColor(it.general.textColor)
                setBackgroundColor(it.general.itemBgColor)
            }
        }
    /**
     * A null name shows as empty text.
     */
    var nameLocal: String? = ""
        set(value) {
            field = value
            nameInLocalView.text = field
        }

    init {
        isClickable = true
        addView(nameInLocalView, FrameLayout.LayoutParams(-1, -2))
    }
}
