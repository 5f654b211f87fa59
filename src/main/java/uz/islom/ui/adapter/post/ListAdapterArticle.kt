/*
 * Shows Article items as full-width CellArticle rows whose height fits their content. Each row
 * shows the article's image, its title in the adapter's lang, a localized Gregorian date and its
 * hit count. Assigning data, lang or theme redraws every row. A tap passes the article to the
 * constructor callback.
 */
package uz.islom.ui.adapter.post

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import uz.islom.ext.grigorianDateToText
import uz.islom.model.entity.data.Article
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.post.CellArticle

class ListAdapterArticle(private val onItemClickedAction: (item: Article) -> Unit) :
    Adapter<ListAdapterArticle.Holder>() {
    var data: List<Article> = arrayListOf()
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

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Holder {
        return Holder(CellArticle(viewGroup.context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        })
    }

    /**
     * Always equal to data.size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getOrNull skips binding when the position falls outside the current list, and the holder
        // then keeps whatever it showed before.
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }

    inner class Holder(view: View) : ViewHolder(view) {
        /**
         * The click listener is chained with ?. after apply, so it is attached only when itemView
         * really is a CellArticle.
         */
        fun bindItem(item: Article) {
            (itemView as? CellArticle)?.apply {
                appTheme = theme
                image = item.image
                title = item.title.getText(lang)
                // grigorianDateToText formats item.date for the current lang, so changing lang
                // also reformats the dates.
                date = grigorianDateToText(item.date, lang)
                hit = item.hits
            }?.setOnClickListener { onItemClickedAction.invoke(item) }
        }
    }

}
