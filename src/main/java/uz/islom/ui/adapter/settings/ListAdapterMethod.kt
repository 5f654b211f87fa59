/*
 * Lists methods as CellMethod rows, ordered by id. Each row shows the method name in the current
 * lang and a selected mark. Changing data, lang or theme triggers a full rebind. A click hands the
 * Method to onItemClickedAction.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellMethod

class ListAdapterMethod(private val onItemClickedAction: (Method) -> Unit) : RecyclerView.Adapter<ListAdapterMethod.MethodHolder>() {
    var data: List<Method> = arrayListOf()
        set(value) {
            // Sorting by id fixes row order regardless of the input order.
            field = value.sortedBy { it.id }
            notifyDataSetChanged()
        }

    /**
     * Only the displayed names depend on lang, but the whole list is rebound.
     */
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

    inner class MethodHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(method: Method) {
            (itemView as? CellMethod)?.run {
                appTheme = theme
                name = method.name.getText(lang)
                // The adapter keeps no selection of its own, so the mark reflects whatever
                // isSelected held when data was last set.
                isMethodSelected = method.isSelected
                setOnClickListener { onItemClickedAction.invoke(method) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MethodHolder {
        val cell = CellMethod(parent.context)
        // Rows are full width and a fixed 48dp tall.
        cell.layoutParams = ViewGroup.LayoutParams(-1, cell.dp(48))
        return MethodHolder(cell)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: MethodHolder, position: Int) {
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }
}
