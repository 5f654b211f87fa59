/*
 * Shows news items in the order they are given as CellNews rows whose height follows their
 * content. Setting data, lang or theme rebinds every row. A click anywhere on a row returns its
 * News to the constructor callback.
 */
package uz.islom.ui.adapter.feature

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.grigorianDateToText
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.News
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellNews

@SuppressLint("NotifyDataSetChanged")
class ListAdapterNews(private val onClickAction: (News) -> Unit) :
    RecyclerView.Adapter<ListAdapterNews.Holder>() {

    /**
     * This list is not sorted, so the caller controls the display order.
     */
    var data: List<News> = emptyList()
        set(value) {
            field = value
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

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        return Holder(CellNews(parent.context).apply {
            // WRAP_CONTENT height lets each row take the height its content needs instead of a
            // fixed size.
            layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            )
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A position outside data skips binding instead of throwing.
        val item = data.getOrNull(position) ?: return
        holder.bindItem(item)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: News) {
            (itemView as? CellNews)?.apply {
                appTheme = theme
                image = item.image
                title = item.title.getText(lang)
                // The date text is built from item.date in the current lang, so a lang change
                // re-renders dates on the next bind.
                date = grigorianDateToText(item.date, lang)
            }
            // The click listener is set outside the safe cast, so it is attached even when
            // itemView is not a CellNews.
            itemView.setOnClickListener { onClickAction.invoke(item) }
        }
    }
}
