package uz.islom.ui.cell.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

/**
 * A flat, full-width row of the prayer-times list: the prayer's name, its time and, in a 56dp box
 * at the end, the icon of its notification type.
 */
class CellSalahTime : MaterialCardView {
    private val nameView = BaseTextView(context).apply { setTextSizeDp(16) }
    private val timeView = BaseTextView(context).apply { setTextSizeDp(16) }
    /**
     * Padding of 16dp inside a 56dp box leaves the icon drawn at 24dp.
     */
    private val iconView = AppCompatImageView(context).apply {
        dp(16).also { setPadding(it, it, it, it) }
    }

    /**
     * The field is kept for reading back; the text view shows the same value.
     */
    var salatName: String = ""; set(value) {
        field = value
        nameView.text = value
    }

    var salatTime: String = ""; set(value) {
        field = value
        timeView.text = value
    }

    /**
     * The drawable is tinted with the theme's action colour; null clears the icon.
     */
    var notificationTypeIcon: Drawable? = null; set(value) {
        // The colour filter sits on the image view, so a drawable set later is tinted too, once
        // appTheme has been assigned.
        iconView.setImageDrawable(value)
        field = value
    }

    /**
     * Colours are only applied through this setter, and the row keeps the view defaults until it is
     * assigned.
     */
    var appTheme: Theme = Theme.GREEN; set(value) {
        setCardBackgroundColor(value.general.itemBgColor)
        nameView.setTextColor(value.general.textColor)
        timeView.setTextColor(value.general.textColor)
        iconView.setColorFilter(value.general.actionColor)
        field = value
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        // Clickable, so the card takes touches and shows its pressed state.
        isClickable = true
        // No corner radius and no elevation leave a plain flat row.
        radius = 0f
        cardElevation = 0f

        // A 56dp square at the end, centred vertically. Its width is matched by the 56dp right
        // margin of the text layout.
        addView(iconView, FrameLayout.LayoutParams(dp(56), dp(56)).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })

        // The name takes the space the time leaves; the 56dp right margin keeps both clear of the
        // icon box.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(nameView, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ))
            addView(timeView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            leftMargin = dp(16)
            // Must equal the icon box width above; changing one alone lets the time run under the
            // icon.
            rightMargin = dp(56)
        })
    }
}
