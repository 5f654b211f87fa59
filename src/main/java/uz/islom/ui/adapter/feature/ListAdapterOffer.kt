/*
 * Lists offers sorted by id in 96dp CellOffer rows, and setting data, lang or theme rebinds every
 * row. Title and subtitle are shown as stored. Only the info line depends on lang, through its
 * format string. A click on a row hands its Offer to the constructor callback.
 */
package uz.islom.ui.adapter.feature

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Offer
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellOffer

@SuppressLint("NotifyDataSetChanged")
class ListAdapterOffer(private val onClickAction: (Offer) -> Unit) :
    RecyclerView.Adapter<ListAdapterOffer.Holder>() {

    var data: List<Offer> = mutableListOf()
        set(value) {
            // Offers are ordered by id ascending, whatever order the caller supplies.
            field = value.sortedBy { it.id }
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
        return Holder(CellOffer(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                dp(96)
            )
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A position beyond data returns early and leaves the holder unbound.
        val item = data.getOrNull(position) ?: return
        holder.bindItem(item)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: Offer) {
            (itemView as? CellOffer)?.apply {
                appTheme = theme
                image = item.image
                // Title and subtitle are used without getText(lang), so a lang change does not
                // alter them.
                title = item.title
                subtitle = item.subtitle
                // appInfoFormat receives size as its first argument and mark as its second.
                info = lang.settings.appInfoFormat.format(item.size, item.mark)
            }
            // The listener is attached to itemView even if the cast above failed, and it captures
            // this offer.
            itemView.setOnClickListener { onClickAction.invoke(item) }
        }
    }
}
