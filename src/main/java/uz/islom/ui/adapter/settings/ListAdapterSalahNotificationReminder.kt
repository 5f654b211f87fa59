/*
 * Lists one row per prayer describing its reminder setup: notification icon and name, prayer name
 * and a labelled reminder name. Every text is resolved through the adapter's lang at bind time, so
 * setting lang rebinds all rows in the new language, and theme works the same way. Rows wrap their
 * content instead of using a fixed height. Tapping a row passes its SalahNotificationReminder to
 * onItemClickListener.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.drawable
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.SalahNotificationReminder
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellSalahNotificationReminder

class ListAdapterSalahNotificationReminder(
    private val onItemClickListener: (SalahNotificationReminder) -> Unit
) : RecyclerView.Adapter<ListAdapterSalahNotificationReminder.Holder>() {

    var data: List<SalahNotificationReminder> = emptyList()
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


    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CellSalahNotificationReminder(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindItem(data[position])
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: SalahNotificationReminder) {
            (itemView as? CellSalahNotificationReminder)?.apply {
                appTheme = this@ListAdapterSalahNotificationReminder.theme
                // The icon comes from the notification's image, so rows with the same notification
                // share an icon.
                icon = context.drawable(item.notification.image)
                salahName = item.salah.name.getText(this@ListAdapterSalahNotificationReminder.lang)
                notificationName =
                    item.notification.name.getText(this@ListAdapterSalahNotificationReminder.lang)
                // Joins the localized reminderTitle and the reminder's localized name with a
                // colon, giving "<reminderTitle>: <reminder name>" in the same lang.
                reminderName =
                    "${this@ListAdapterSalahNotificationReminder.lang.settings.reminderTitle}: ${
                        item.reminder.name.getText(
                            this@ListAdapterSalahNotificationReminder.lang
                        )
                    }"
                setOnClickListener {
                    onItemClickListener(item)
                }
            }
        }
    }

}
