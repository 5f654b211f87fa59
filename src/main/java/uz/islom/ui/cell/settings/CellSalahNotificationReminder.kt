/*
 * Shows a prayer's notification and reminder settings in a clickable card row. The row has a
 * leading icon, a trailing arrow, and a column of three texts between them. Each text and icon
 * setter writes straight through to its child view. The appTheme setter colours the card, uses the
 * action colour for the notification line and the text colour for the other texts, and tints both
 * images. The card acts as a FrameLayout, so the constructor places both 56dp image boxes by
 * gravity. It then adds the text column with 56dp side margins so the column fits between the
 * images.
 */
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
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellSalahNotificationReminder : MaterialCardView {
    /**
     * Inside the 56dp box set in the constructor, 16dp padding on each side leaves a 24dp area for
     * the icon (56 − 2×16).
     */
    private val imageView = AppCompatImageView(context).apply {
        dp(16).also { setPadding(it, it, it, it) }
    }
    private val nameView = BaseTextView(context).apply { setTextSizeDp(16) }
    private val notificationView = BaseTextView(context).apply { setTextSizeDp(12) }
    private val reminderView = BaseTextView(context).apply { setTextSizeDp(12) }
    /**
     * With 20dp padding in its 56dp box, the arrow gets a 16dp area (56 − 2×20).
     */
    private val iconView = AppCompatImageView(context).apply {
        dp(20).also { setPadding(it, it, it, it) }
        setImageResource(R.drawable.ic_arrow_right)
    }

    /**
     * A null value clears the leading image.
     */
    var icon: Drawable? = null; set(value) {
        imageView.setImageDrawable(value)
        field = value
    }

    var salahName: String = ""; set(value) {
        field = value
        nameView.text = value
    }

    var notificationName: String = ""; set(value) {
        field = value
        notificationView.text = value
    }

    var reminderName: String = ""; set(value) {
        field = value
        reminderView.text = value
    }

    /**
     * The initial GREEN value does not run this setter, so no colours or tints apply until
     * appTheme is assigned.
     */
    var appTheme: Theme = Theme.GREEN; set(value) {
        setCardBackgroundColor(value.general.itemBgColor)
        nameView.setTextColor(value.general.textColor)
        notificationView.setTextColor(value.general.actionColor)
        reminderView.setTextColor(value.general.textColor)
        // setColorFilter tints whatever drawable icon holds, including one set after the theme.
        imageView.setColorFilter(value.general.textColor)
        iconView.setColorFilter(value.general.textColor)
        field = value
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        isClickable = true
        radius = 0f
        cardElevation = 0f

        addView(imageView, FrameLayout.LayoutParams(dp(56), dp(56)).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        // END combined with CENTER_VERTICAL pins the arrow box to the right edge; the leading box
        // uses only CENTER_VERTICAL, so it stays at the start.
        addView(iconView, FrameLayout.LayoutParams(dp(56), dp(56)).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })

        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            addView(nameView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            addView(notificationView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 1dp margins add a small gap between the name line, the notification line and
                // the reminder line.
                topMargin = dp(1)
                bottomMargin = dp(1)
            })

            addView(reminderView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // These margins equal the 56dp width of each image box, so the texts never draw under
            // either icon.
            leftMargin = dp(56)
            rightMargin = dp(56)
        })
    }
}
