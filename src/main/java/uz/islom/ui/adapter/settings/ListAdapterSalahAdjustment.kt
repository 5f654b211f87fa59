/*
 * Lists one row per prayer with its time adjustment, drawn with the adapter's theme and language.
 * Each bind reads the current lang twice, once for the prayer name and once for the adjustment
 * format. Changing lang, theme or data rebinds everything. Tapping a row passes its
 * SalahAdjustment to onItemClickListener.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.SalahAdjustment
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellSalahAdjustment

class ListAdapterSalahAdjustment(
    private val onItemClickListener: (SalahAdjustment) -> Unit
) : RecyclerView.Adapter<ListAdapterSalahAdjustment.Holder>() {

    var data: List<SalahAdjustment> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CellSalahAdjustment(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            view.dp(56)
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Direct indexing relies on position being below data.size, which holds because
        // getItemCount reads the same list.
        holder.bindItem(data[position])
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: SalahAdjustment) {
            (itemView as? CellSalahAdjustment)?.apply {
                appTheme = this@ListAdapterSalahAdjustment.theme
                salahName = item.salah.name.getText(this@ListAdapterSalahAdjustment.lang)
                // Stored adjustment is offset by 60 minutes so that zero means no shift
                info = String.format(
                    this@ListAdapterSalahAdjustment.lang.settings.adjustmentFormat,
                    item.adjustment - 60
                )
                setOnClickListener {
                    onItemClickListener(item)
                }
            }

        }
    }

}
