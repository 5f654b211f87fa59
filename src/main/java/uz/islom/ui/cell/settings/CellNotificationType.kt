/*
 * Lays out a notification option as a row with an icon at the left, a play/pause button at the
 * right and the name between them, all in 56dp slots. Selection inverts the colours of the row.
 * canPlay and isPlaying set the button's visibility and icon, and the caller supplies the click
 * action through setPlayAction.
 */
package uz.islom.ui.cell.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class CellNotificationType @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private val imageView = AppCompatImageView(context).apply {
        // 16dp padding in a 56dp square leaves a 24dp area for the image; the action button uses
        // the same sizes.
        dp(16).also {
            setPadding(it, it, it, it)
        }
    }

    private val actionView = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_media_play)
        dp(16).also {
            setPadding(it, it, it, it)
        }
    }

    private val nameView = BaseTextView(context).apply {
        setTextSizeDp(14)
    }

    /**
     * Only sets the background. The tints of icon, button and text are applied by
     * isNotificationSelected, which reads appTheme at that moment, so appTheme should be assigned
     * before the selection.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            this.setBackgroundColor(value.general.itemBgColor)
            field = value
        }

    var isNotificationSelected: Boolean = false
        set(value) {
            // When selected, the background is actionColor and icon, button and text use
            // itemBgColor. When unselected, the background is itemBgColor, the button is
            // actionColor, and icon and text use textColor.
            this.setBackgroundColor(if (value) appTheme.general.actionColor else appTheme.general.itemBgColor)
            actionView.setColorFilter(if (value) appTheme.general.itemBgColor else appTheme.general.actionColor)
            imageView.setColorFilter(if (value) appTheme.general.itemBgColor else appTheme.general.textColor)
            nameView.setTextColor(if (value) appTheme.general.itemBgColor else appTheme.general.textColor)
            field = value
        }

    var name: String = ""
        set(value) {
            field = value
            nameView.text = value
        }

    var canPlay: Boolean = false
        set(value) {
            actionView.isVisible = value
            field = value
        }

    var isPlaying: Boolean = false
        set(value) {
            actionView.setImageResource(if (value) R.drawable.ic_media_pause else R.drawable.ic_media_play)
            field = value
        }

    var icon: Drawable? = null
        set(value) {
            imageView.setImageDrawable(value)
            field = value
        }

    init {
        addView(imageView, LayoutParams(dp(56), dp(56)))
        addView(actionView, LayoutParams(dp(56), dp(56), Gravity.END))
        LayoutParams(-1, -2, Gravity.CENTER_VERTICAL).apply {
            leftMargin = dp(56)
            rightMargin = dp(56)
        }.also {
            addView(nameView, it)
        }
    }

    fun setPlayAction(playAction: () -> Unit) {
        // Replaces any earlier listener, so only the action passed last runs when the button is
        // tapped.
        actionView.setOnClickListener {
            playAction.invoke()
        }
    }

}
