/*
 * Builds a one-row bottom sheet header for a single mosque, showing its name, its rounded distance
 * and two icon buttons. The caller supplies the theme colours, the localized distance format and
 * two callbacks. The dialog only wires taps to those callbacks and keeps no state of its own.
 * Navigation fires both from its own button and from a tap anywhere else on the row.
 */
package uz.islom.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Mosque
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class DialogMosqueInfo(
    context: Context,
    theme: Theme,
    lang: Lang,
    mosque: Mosque,
    infoAction: () -> Unit,
    navigateAction: () -> Unit
) : BottomSheetDialog(context) {

    init {
        val root = LinearLayout(context).apply {
            // The row has a fixed height. Children use MATCH_PARENT height, and the vertical
            // gravity centres them inside it.
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, dp(56))
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            setBackgroundColor(theme.general.headerBgColor)
            // The name gets zero width and weight 1, so it takes whatever width is left after the
            // distance text and the two buttons. A long name is therefore narrowed instead of
            // pushing the buttons off the row.
            addView(BaseTextView(context).apply {
                id = R.id.idNameView
                gravity = Gravity.CENTER_VERTICAL
                text = mosque.name
                setTextColor(theme.general.headerTextColor)
            }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f).apply {
                leftMargin = dp(16)
            })
            // A null distance is shown as 0.0. Math.rint rounds half to even, so 1.2345 is scaled
            // to 123.45, rounded to 123.0 and divided back to 1.23 before it goes into the format.
            // String.format applies the default locale.
            addView(BaseTextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, 0, 0, 0)
                // Distance rounded to two decimal places
                text = String.format(
                    lang.feature.mosqueDistanceFormat,
                    (Math.rint(100.0 * (mosque.distance ?: 0.0)) / 100.0)
                )
                setTextSizeDp(12)
                setTextColor(theme.general.headerTextColor)
            }, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                leftMargin = dp(8)
                rightMargin = dp(8)
            })
            // The navigation and info buttons are square, share the header text colour as a tint,
            // and keep their ids so they can be found in the hierarchy.
            addView(BaseImageButton(context).apply {
                id = R.id.idNavigationView
                setButtonPadding(dp(8))
                setImageResource(R.drawable.ic_navigation)
                setColorFilter(theme.general.headerTextColor)
                setOnClickListener {
                    navigateAction()
                }
            }, LinearLayout.LayoutParams(dp(40), dp(40)))
            addView(BaseImageButton(context).apply {
                id = R.id.idInfoView
                setButtonPadding(dp(8))
                setImageResource(R.drawable.ic_information)
                setColorFilter(theme.general.headerTextColor)
                setOnClickListener {
                    infoAction()
                }
            }, LinearLayout.LayoutParams(dp(40), dp(40)).apply {
                rightMargin = dp(8)
            })
            // Taps on the row outside the two buttons also run navigateAction, the same as the
            // navigation button. The info button is the only path to infoAction.
            setOnClickListener {
                navigateAction()
            }
        }
        setContentView(root)
    }
}
