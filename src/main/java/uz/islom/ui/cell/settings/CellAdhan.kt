/*
 * Shows one prayer's name beside an on/off switch, in a 56dp-high row inset 56dp on each side.
 * When assigned, salahName, isChecked and appTheme each copy their value onto the switch or the
 * background.
 */
package uz.islom.ui.cell.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class CellAdhan @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    var appTheme: Theme = Theme.GREEN
        set(value) {
            setBackgroundColor(value.intro.bgColor)
            switchView.setTextColor(value.intro.itemTextColorUnSelected)
            field = value
        }

    private val switchView = SwitchMaterial(context).apply {
        // Because the switch is not clickable, it does not react to taps itself, and its checked
        // state changes only through isChecked.
        isClickable = false
        gravity = Gravity.CENTER_VERTICAL
    }

    var isChecked: Boolean = false
        set(value) {
            switchView.isChecked = value
            field = value
        }

    var salahName: String = ""
        set(value) {
            switchView.text = value
            field = value
        }

    init {
        LayoutParams(-1, dp(56), Gravity.CENTER_VERTICAL).apply {
            leftMargin = dp(56)
            rightMargin = dp(56)
        }.also {
            addView(switchView, it)
        }
    }
}
