/*
 * Shows a list of Feature entries as fixed-height CellOption rows and passes the tapped Feature
 * back through the constructor callback. Each of theme, lang and data redraws every row when
 * assigned, and bindItem reads the adapter's current theme and lang each time a row is bound. Only
 * the NIGHT_MODE row shows a switch, and its checked state follows whether the current theme is
 * dark.
 */
package uz.islom.ui.adapter.feature

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import uz.islom.ext.drawable
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellOption

class ListAdapterProfileFeature(private val onItemClickedAction: (Feature) -> Unit) :
    Adapter<ListAdapterProfileFeature.FunctionHolder>() {
    /**
     * Each setter stores the value and then calls notifyDataSetChanged, so visible rows are
     * re-bound and pick up the new value.
     */
    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var lang: Lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var data: List<Feature> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionHolder {
        return FunctionHolder(CellOption(parent.context).apply {
            // Every row is 56 dp tall and as wide as the parent.
            layoutParams = LayoutParams(MATCH_PARENT, dp(56))
        })
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: FunctionHolder, position: Int) {
        // Indexes data directly, so the list must not shrink between getItemCount and binding.
        holder.bindItem(data[position])
    }

    inner class FunctionHolder(view: View) : ViewHolder(view) {
        fun bindItem(item: Feature) {
            (itemView as? CellOption)?.apply {
                appTheme = theme
                image = drawable(item.icon)
                text = item.shortName.getText(lang)
                // The switch appears only for NIGHT_MODE, but isSwitchChecked is set on every row
                // from theme.isDark.
                needShowSwitch = item == Feature.NIGHT_MODE
                isSwitchChecked = theme.isDark
                setOnClickListener { onItemClickedAction.invoke(item) }
            }
        }
    }
}
