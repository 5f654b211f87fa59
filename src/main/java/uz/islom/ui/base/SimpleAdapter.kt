/*
 * Binds a list of items to RecyclerView rows whose views come from a ViewBinding factory. The list
 * is owned here and filled through setData or addItem. Callers configure rows through the nullable
 * callbacks: onItemViewCreate runs once per inflated row, onItemBind runs on every bind, and
 * onLastItemBind runs whenever the final position is bound. Each holder keeps its own
 * ViewBindingDelegate, which is cleared when RecyclerView recycles that holder.
 */
package uz.islom.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import uz.android.utils.view.layoutInflater

open class SimpleAdapter<T, V : ViewBinding>(
    private val viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> V
) : RecyclerView.Adapter<SimpleAdapter.ViewHolder<T, V>>() {
    /**
     * Holds copies of the references passed in, so later changes to the caller's list do not reach
     * the adapter until setData runs again.
     */
    private val items = mutableListOf<T>()

    var onItemBind: ((item: T, view: V) -> Unit)? = null
    var onItemViewCreate: ((view: V) -> Unit)? = null
    var onLastItemBind: (() -> Unit)? = null

    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        items.add(item)
        // After the add, the new item sits at lastIndex: with 3 items it is inserted at position
        // 3.
        notifyItemInserted(items.lastIndex)
    }

    fun updateItem(item: T) {
        // The lookup uses equals and finds the first match, and the stored item is not replaced.
        // If no item matches, nothing is notified.
        val index = items.indexOf(item)
        if (index > -1) notifyItemChanged(index)
    }


    // Adapter
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T, V> {
        val bindingDelegate = ViewBindingDelegate(viewBindingFactory)
        // The binding is inflated before the delegated property below is read, because the
        // delegate throws when its binding is still null.
        bindingDelegate.inflateBinding(parent.layoutInflater, parent)
        val binding by bindingDelegate
        return ViewHolder<T, V>(binding).also {
            it.bindingDelegate = bindingDelegate
            // This runs only once per new view, before any bind, so it suits one-time setup such
            // as click listeners.
            onItemViewCreate?.invoke(binding)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<T, V>, position: Int) {
        holder.bind(items[position], onItemBind)
        // This fires on each bind of the final position, including rebinds.
        if (position == items.lastIndex) onLastItemBind?.invoke()
    }

    override fun onViewRecycled(holder: ViewHolder<T, V>) {
        super.onViewRecycled(holder)
        // Only the delegate's reference is dropped here; the holder still keeps its own binding
        // for its next bind.
        holder.recycle()
    }


    // ViewHolder
    class ViewHolder<C, V : ViewBinding>(private val binding: V) : RecyclerView.ViewHolder(binding.root) {
        internal var bindingDelegate: ViewBindingDelegate<V>? = null

        fun bind(item: C, onItemBind: ((item: C, view: V) -> Unit)?) {
            onItemBind?.invoke(item, binding)
        }

        fun recycle() {
            bindingDelegate?.onDestroyView()
        }
    }
}
