/*
 * Shows Site items as CellSite tiles whose width comes from functionSize and whose height fits
 * their content. The data setter sorts the list before storing it. A site with id -1 calls the
 * no-argument saved callback, and any other site passes itself to the item callback. Assigning
 * theme or lang redraws all tiles.
 */
package uz.islom.ui.adapter.post

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import uz.islom.ext.functionSize
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Site
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.post.CellSite

class ListAdapterSite(
    private val onItemClickedAction: (item: Site) -> Unit,
    private val onSavedClickedAction: () -> Unit
) :
    Adapter<ListAdapterSite.SiteHolder>() {

    var data: List<Site> = arrayListOf()
        set(value) {
            // Sorts by priority first and then by id. For example, (priority 2, id 5), (1, 9) and
            // (1, 3) become (1, 3), (1, 9) and (2, 5). The stored list is a sorted copy, so bind
            // positions follow this order.
            field = value.sortedWith(compareBy({ it.priority }, { it.id }))
            notifyDataSetChanged()
        }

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteHolder {
        return SiteHolder(CellSite(parent.context).apply {
            // Tile width comes from the context through functionSize, not from the parent's width.
            layoutParams = LayoutParams(parent.context.functionSize(), WRAP_CONTENT)
        })
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: SiteHolder, position: Int) {
        // Indexes data directly, so the position must be inside the sorted list.
        holder.bindSite(data[position])
    }

    inner class SiteHolder(view: View) : ViewHolder(view) {
        fun bindSite(site: Site) {
            (itemView as? CellSite)?.apply {
                appTheme = theme
                image = site.image
                // The name is resolved through getText with the current lang, so reassigning lang
                // relabels every tile.
                name = site.name.getText(lang)
                // id -1 marks the "saved" entry
                if (site.id == -1L)
                    setClickAction { onSavedClickedAction.invoke() }
                else
                    setClickAction { onItemClickedAction.invoke(site) }
            }
        }
    }
}
