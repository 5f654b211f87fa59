/*
 * Shows one checkable row per prayer, checked when that prayer has a notification other than the
 * default. Rows use a taller fixed height than the other settings lists, and each bind picks up
 * the adapter's theme and lang. Any change to data, theme or lang triggers a full rebind. A tap
 * hands the SalahNotification to onItemClickListener.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.SalahNotification
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellAdhan

class ListAdapterSalahNotification(
    private val onItemClickListener: (SalahNotification) -> Unit
) : RecyclerView.Adapter<ListAdapterSalahNotification.Holder>() {

    var data: List<SalahNotification> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CellAdhan(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            view.dp(64)
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindItem(data[position])
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: SalahNotification) {
            (itemView as? CellAdhan)?.apply {
                appTheme = this@ListAdapterSalahNotification.theme
                salahName = item.salah.name.getText(this@ListAdapterSalahNotification.lang)
                // Any notification other than DEFAULT shows as checked, and a prayer left on
                // Notification.DEFAULT appears unchecked.
                isChecked = item.notification != Notification.DEFAULT
                // Each bind sets a new listener, replacing the one from the view's previous
                // position, so taps report the item now shown.
                setOnClickListener {
                    onItemClickListener(item)
                }
            }

        }
    }

}
