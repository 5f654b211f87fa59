/*
 * Builds a header with a title and a subtitle stacked and centred in the middle of the panel, each
 * held to one line and cut with an ellipsis when too long. Text arrives through the title and
 * subTitle setters, and theme colours the title and the background.
 */
package uz.islom.ui.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class TopLayoutSalah @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Declared before the views, which read the theme while being built.
    var theme = Theme.GREEN
        set(value) {
            // Only the title text and the background are recoloured here; the subtitle keeps the
            // colour picked in its builder from the theme current at construction.
            field = value
            titleTextView.setTextColor(value.general.headerTextColor)
            setBackgroundColor(value.general.headerBgColor)
        }

    var title: String = ""
        set(value) {
            titleTextView.text = value
            field = value
        }

    var subTitle: String = ""
        set(value) {
            subTitleTextView.text = value
            field = value
        }

    private val titleTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(18)
    }
    private val subTitleTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(theme.general.itemBgColor)
        setTextSizeDp(18)
    }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Vertical centring keeps the two single-line rows together in the middle of the
            // header whatever its height.
            gravity = Gravity.CENTER_VERTICAL
            addView(titleTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(subTitleTextView, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

}
