/*
 * Shows PostCategory items as CellCategory rows, each 48 dp tall and as wide as the parent. Each
 * row shows the uz field of the category's name, and a tap passes the category to the constructor
 * callback. Assigning data, theme or lang redraws every row, although bindItem reads neither theme
 * nor lang.
 */
package uz.islom.ui.adapter.post

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.post.CellCategory

class ListAdapterCategory(private val onClickAction: (data: PostCategory) -> Unit) :
    Adapter<ListAdapterCategory.CategoryHolder>() {
    var data: List<PostCategory> = emptyList()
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(CellCategory(parent.context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, dp(48))
        })
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        // getOrNull skips binding when the position falls outside the current list.
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }

    inner class CategoryHolder(view: View) : ViewHolder(view) {
        fun bindItem(category: PostCategory) {
            (itemView as? CellCategory)?.apply {
                nameLocal = category.name.uz
            }
            // The listener is set on itemView outside the cast block, so a tap works even when the
            // view is not a CellCategory.
            itemView.setOnClickListener {
                onClickAction.invoke(category)
            }
        }
    }
}
