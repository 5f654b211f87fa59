/*
 * Shows Feature items as CellFunction tiles whose width and height both come from the context's
 * functionSize. Each tile gets its icon, a short name in lang and the adapter's theme, and a tap
 * passes the item to onItemClickedAction. Setting type, theme, lang or data redraws every tile.
 * Unlike the list adapters, binding reads data by direct index.
 */
package uz.islom.ui.adapter.feature

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.drawable
import uz.islom.ext.functionSize
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellFunction

class ListAdapterFunction(
    private val onItemClickedAction: (Feature) -> Unit
) : RecyclerView.Adapter<ListAdapterFunction.FunctionHolder>() {

    var type: Int = 0
        set(value) {
            field = value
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
    /**
     * Replaced wholesale and never sorted or filtered, so tiles appear in the order given.
     */
    var data: List<Feature> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionHolder {
        return FunctionHolder(
            CellFunction(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    parent.context.functionSize(),
                    parent.context.functionSize()
                )
            }
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FunctionHolder, position: Int) {
        // Direct indexing throws if position falls outside data, so data must only change through
        // this setter, which notifies the view.
        holder.bindItem(data[position])
    }

    inner class FunctionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: Feature) {
            val cell = itemView as? CellFunction
            cell?.apply {
                appTheme = theme
                // The icon is resolved from the item's resource through the cell's context on
                // every bind.
                imageDrawable = context.drawable(item.icon)
                text = item.shortName.getText(lang)
                // The listener goes on the cell inside apply, so a row that is not a CellFunction
                // gets no click handling.
                setOnClickListener {
                    onItemClickedAction.invoke(item)
                }
            }
        }
    }
}
