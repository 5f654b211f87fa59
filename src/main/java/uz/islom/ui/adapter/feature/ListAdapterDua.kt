/*
 * Lists Dua entries in 72dp CellAsma rows sorted by id, showing only those whose title is
 * non-empty in the current language. allData keeps the full list as given, while data holds just
 * the filtered, sorted rows that the count and binding use. Changing lang pushes allData back
 * through the data setter, so the filter is rerun for the new language.
 */
package uz.islom.ui.adapter.feature

import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Dua
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellAsma

class ListAdapterDua(
    private val onItemClickedAction: (Dua) -> Unit
) : RecyclerView.Adapter<ListAdapterDua.DuaHolder>() {

    /**
     * Kept unfiltered so that a later language change can rerun the filter from the full list.
     */
    private var allData: List<Dua> = emptyList()

    var data: List<Dua> = emptyList()
        set(value) {
            allData = value
            // Example: ids 5, 2 and 7, where id 5 has an empty title in lang, leave ids 2 and 7 in
            // that order.
            field = value.filter { it.title.getText(lang).isNotEmpty() }.sortedBy { it.id }
            notifyDataSetChanged()
        }
    var lang: Lang = Lang.UZ
        set(value) {
            field = value
            // Refiltering the full, unfiltered list through the data setter, which sorts and
            // notifies again, means entries dropped under an earlier language come back
            // when switching.
            data = allData
            notifyDataSetChanged()
        }
    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DuaHolder {
        return DuaHolder(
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

    override fun onBindViewHolder(holder: DuaHolder, position: Int) {
        // Positions beyond the filtered list bind nothing.
        data.getOrNull(position)?.let {
            holder.bindItem(it)
        }
    }

    inner class DuaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(dua: Dua) {
            val cell = itemView as? CellAsma
            cell?.apply {
                appTheme = theme
                order = dua.id
                nameLocal = dua.title.getText(lang)
                // The body text is treated as HTML markup and converted to styled text before
                // display.
                description = Html.fromHtml(dua.body.getText(lang))
            }
            // Each bind replaces the listener, so the callback always gets the entry currently
            // shown in the row.
            itemView.setOnClickListener {
                onItemClickedAction.invoke(dua)
            }
        }
    }
}
