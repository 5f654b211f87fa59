/*
 * Lists languages as CellLanguage rows and marks each one's selection state. Clicking a row passes
 * its Lang to onItemClickedAction. Changing data or theme rebinds every row.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellLanguage

class ListAdapterLanguage(private val onItemClickedAction: (Lang) -> Unit) : RecyclerView.Adapter<ListAdapterLanguage.LangHolder>() {
    var data: List<Lang> = arrayListOf()
        set(value) {
            // This list is not sorted, so rows keep the caller's order.
            field = value
            notifyDataSetChanged()
        }

    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class LangHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(item: Lang) {
            (itemView as? CellLanguage)?.run {
                appTheme = theme
                name = item.name
                // Selection comes from each Lang's isSelected value. To move the mark, the caller
                // must assign new data after the selection changes.
                isLangSelected = item.isSelected
                setOnClickListener { onItemClickedAction.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): LangHolder {
        val cell = CellLanguage(parent.context)
        // Rows are full width and a fixed 56dp tall.
        cell.layoutParams = ViewGroup.LayoutParams(-1, cell.dp(56))
        return LangHolder(cell)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: LangHolder, position: Int) {
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }
}
