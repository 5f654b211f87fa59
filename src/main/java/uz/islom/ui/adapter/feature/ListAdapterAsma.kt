/*
 * Shows Asma entries as fixed 72dp CellAsma rows sorted by number and passes the tapped entry to
 * onClickAction. Each of data, lang and theme redraws every row when set. The holder is an inner
 * class because it reads lang and theme from the adapter at bind time, so a redraw is enough to
 * apply a new value.
 */
package uz.islom.ui.adapter.feature

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellAsma

class ListAdapterAsma(
    private val onClickAction: (Asma) -> Unit
) : RecyclerView.Adapter<ListAdapterAsma.AsmaUlHusnaHolder>() {

    var data: List<Asma> = emptyList()
        set(value) {
            // The caller's order is ignored: entries numbered 3, 1, 2 are shown as 1, 2, 3.
            field = value.sortedBy { it.number }
            notifyDataSetChanged()
        }

    var lang: Lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AsmaUlHusnaHolder {
        return AsmaUlHusnaHolder(
            CellAsma(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(72)
                )
            }
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AsmaUlHusnaHolder, position: Int) {
        // A position past the end of data binds nothing, and the row keeps whatever it showed
        // before.
        data.getOrNull(position)?.let {
            holder.bindItem(it)
        }
    }

    inner class AsmaUlHusnaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(asmaUlHusna: Asma) {
            // Cell fields are only filled when the row is a CellAsma, but the click listener below
            // is attached either way.
            val cellAsma = itemView as? CellAsma
            cellAsma?.apply {
                appTheme = theme
                order = asmaUlHusna.number
                nameArabic = asmaUlHusna.body
                nameLocal = asmaUlHusna.name.getText(lang)
                description = asmaUlHusna.description.getText(lang)
            }
            // The listener is replaced on every bind, so a recycled row reports the entry it
            // currently shows.
            itemView.setOnClickListener {
                onClickAction.invoke(asmaUlHusna)
            }
        }
    }
}
