/*
 * Draws one list card for a name entry, built in code. A 72dp order number sits on the left, and a
 * row beside it holds the local name, a one-line description and the Arabic name. Each public
 * property pushes its value straight into its text view. The initial values do not pass through
 * the setters, so nothing is shown or recoloured until each property is assigned.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.font
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellAsma @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attr, defStyle) {
    /**
     * The setter recolours all four text views and the card from the theme's general colours. The
     * GREEN default is stored directly, so it takes effect only when the property is assigned.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            nameInArabicView.setTextColor(value.general.textColor)
            nameInLocalView.setTextColor(value.general.textColor)
            descriptionView.setTextColor(value.general.textColor)
            orderView.setTextColor(value.general.textColor)
            setCardBackgroundColor(value.general.itemBgColor)
            field = value
        }

    var order: Long? = 0L
        set(value) {
            field = value
            // An order of 5 is shown as "5.".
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
    var description: CharSequence = ""
        set(value) {
            field = value
            descriptionView.text = value
        }

    /**
     * This fills the 72dp square on the left of the card, centred.
     */
    private val orderView = BaseTextView(context).apply {
        setTextSizeDp(18)
        gravity = Gravity.CENTER
    }
    private val nameInLocalView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        typeface = Typeface.create(typeface, Typeface.BOLD)
        setTextSizeDp(16)
    }
    private val descriptionView = BaseTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSizeDp(14)
    }
    /**
     * The Arabic name uses its own font at the largest size and keeps its natural width at the end
     * of the row.
     */
    private val nameInArabicView = BaseTextView(context).apply {
        typeface = font(R.font.scheherazade)
        setTextSizeDp(28)
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        isClickable = true
        cardElevation = 1f

        // The order square and the row below are both 72dp tall. The row starts 72dp from the left
        // so the two do not overlap.
        addView(orderView, FrameLayout.LayoutParams(dp(72), dp(72)))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
                addView(nameInLocalView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomMargin = dp(1)
                })
                addView(descriptionView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    topMargin = dp(1)
                })
            }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
            addView(nameInArabicView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // These 16dp margins separate the Arabic name from the text column and from the
                // card edge.
                leftMargin = dp(16)
                rightMargin = dp(16)
                gravity = Gravity.CENTER_VERTICAL
            })
        }, FrameLayout.LayoutParams(MATCH_PARENT, dp(72)).apply {
            leftMargin = dp(72)
        })
    }
}
