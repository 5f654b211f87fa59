/*
 * Lists each prayer with its time and an icon for its notification type, in fixed-height themed
 * rows. The time is formatted on every bind and names come from the current lang. The data setter
 * stores a copy of the incoming list. Changing data, lang or theme rebinds all rows, and a tap
 * passes the SalahNotificationTime to onItemClickAction.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import uz.islom.ext.dp
import uz.islom.ext.drawable
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.SalahNotificationTime
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellSalahTime

class ListAdapterSalahTimeNotification(
    val onItemClickAction: (SalahNotificationTime) -> Unit,
) : RecyclerView.Adapter<ListAdapterSalahTimeNotification.Holder>() {

    var data: List<SalahNotificationTime> = mutableListOf()
        set(value) {
            // toList keeps a separate snapshot, so later edits to a caller's mutable list do not
            // change what getItemCount and onBindViewHolder see until data is set again.
            field = value.toList()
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CellSalahTime(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            view.dp(56)
        )
        return Holder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindItem(data[position])
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: SalahNotificationTime) {
            (itemView as? CellSalahTime)?.apply {
                appTheme = this@ListAdapterSalahTimeNotification.theme
                notificationTypeIcon = context.drawable(item.notification.image)
                // Uses a 24-hour pattern in the device's default locale, so a time of 1:05 PM
                // shows as 13:05. A new formatter is created on each bind.
                salatTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(item.time)
                salatName = item.salah.name.getText(this@ListAdapterSalahTimeNotification.lang)
                setOnClickListener {
                    onItemClickAction(item)
                }
            }

        }
    }

}
