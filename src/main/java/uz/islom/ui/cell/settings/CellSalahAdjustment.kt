/*
 * Shows a prayer name on the left and an info text on the right in a flat, clickable card row. The
 * salahName and info setters write straight through to their text views, and appTheme recolours
 * the card and both texts. Every constructor leads into the three-argument one, which builds a
 * horizontal row that fills the card.
 */
package uz.islom.ui.cell.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellSalahAdjustment : MaterialCardView {
    private val nameView = BaseTextView(context).apply { setTextSizeDp(16) }
    private val infoView = BaseTextView(context).apply { setTextSizeDp(16) }

    var salahName: String = ""; set(value) {
        field = value
        nameView.text = value
    }

    var info: String = ""; set(value) {
        field = value
        infoView.text = value
    }

    /**
     * Kotlin does not run a custom setter for the initial value, so the GREEN default colours
     * nothing until appTheme is assigned.
     */
    var appTheme: Theme = Theme.GREEN; set(value) {
        setCardBackgroundColor(value.general.itemBgColor)
        nameView.setTextColor(value.general.textColor)
        infoView.setTextColor(value.general.textColor)
        field = value
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        isClickable = true
        radius = 0f
        cardElevation = 0f

        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.NO_GRAVITY
            // A zero width with weight 1 gives the name all the width left after infoView takes
            // its wrap-content width, so the info text sits at the right edge.
            addView(nameView, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })

            addView(infoView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })

            // Only horizontal padding is set, so the row's height comes from the card's own layout
            // params.
            setPadding(dp(16), 0, dp(16), 0)
        }, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))
    }
}
