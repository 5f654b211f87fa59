/*
 * Binds a list to RecyclerView rows inflated from one layout resource, without view binding. Items
 * are replaced only through setData. Each bind hands the raw row view to onItemBind, and binding
 * the final position also fires onLastItemBind.
 */
package uz.islom.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import uz.android.utils.view.inflateView

open class SimpleAdapterLegacy<T>(
    @LayoutRes private val itemLayout: Int
) : RecyclerView.Adapter<SimpleAdapterLegacy.ViewHolder<T>>() {
    private val items = mutableListOf<T>()

    var onItemBind: ((item: T, view: View) -> Unit)? = null
    var onLastItemBind: (() -> Unit)? = null

    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    // Adapter
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {
        // A new row view is inflated from the same layout for every holder, so all rows share one
        // view type.
        return ViewHolder(parent.inflateView(itemLayout))
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        holder.bind(items[position], onItemBind)
        // This fires on every bind of the final position, not just the first one.
        if (position == items.lastIndex) onLastItemBind?.invoke()
    }


    // ViewHolder
    class ViewHolder<C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: C, onItemBind: ((item: C, view: View) -> Unit)?) {
            // The callback gets the plain row view, so it has to look up any child views itself.
            onItemBind?.invoke(item, itemView)
        }
    }
}
