/*
 * Shows holidays as fixed-height rows, each a CellHoliday filled from the current data, theme and
 * lang. Assigning any of these three properties rebinds every row through notifyDataSetChanged, so
 * they can be set in any order and each bind uses the latest values. The row's notification action
 * passes its Holiday back to the constructor callback.
 */
package uz.islom.ui.adapter.feature

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.daysLeft
import uz.islom.ext.dp
import uz.islom.ext.hijriDateTimeToText
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.HolidayReminder
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.feature.CellHoliday

@SuppressLint("NotifyDataSetChanged")
class ListAdapterHoliday(private val onNotificationClicked: (Holiday) -> Unit) :
    RecyclerView.Adapter<ListAdapterHoliday.HolidayHolder>() {

    var data: List<Holiday> = mutableListOf()
        set(value) {
            // Rows are ordered by dayLeft ascending, so the nearest holiday comes first and the
            // caller's order is discarded; sortedBy returns a new list and keeps equal values in
            // their original order.
            field = value.sortedBy { it.dayLeft }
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

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HolidayHolder {
        return HolidayHolder(CellHoliday(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                dp(96)
            )
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: HolidayHolder, position: Int) {
        // A position past the end of data leaves the holder unbound instead of throwing.
        val holiday = data.getOrNull(position) ?: return
        // Only the final row gets isLast true, so it alone has hasBottom false.
        holder.bindItem(holiday, position == data.lastIndex)
    }

    inner class HolidayHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(holiday: Holiday, isLast: Boolean) {
            (itemView as? CellHoliday)?.apply {
                appTheme = theme
                name = holiday.name.getText(lang)
                hasTop = true
                isToday = false
                hasBottom = !isLast
                // The notification shows as enabled for any reminder whose id differs from the id
                // of the NONE reminder.
                isNotificationEnabled = holiday.reminder.id != HolidayReminder.CREATOR.NONE.id
                // When daysLeft returns null, info is not assigned, so a recycled cell keeps the
                // info text from the holiday it showed before.
                holiday.dayLeft.daysLeft(lang)?.let {
                    info = it
                }
                hijri = hijriDateTimeToText(holiday.hijri, lang)
                grigorianDate = holiday.grigorian.day
                grigorianMonth = holiday.grigorian.month.full.getText(lang)
                // The action captures this bound holiday, so the callback receives the item the
                // row showed at bind time.
                setNotificationAction {
                    onNotificationClicked.invoke(holiday)
                }
            }
        }
    }
}
