/*
 * Binds one month page: it wires the callbacks into the CalendarView, renders the page data, and
 * then applies the adapter's selected date.
 */
package uz.islom.ui.hijri_converter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uz.islom.model.CalendarPageData

class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        data: CalendarPageData,
        selectedDate: Array<Int>,
        onYearClick: (Array<Int>) -> Unit,
        onMonthClick: (Array<Int>) -> Unit,
        onDateSelected: (Array<Int>) -> Unit
    ) {
        val calendarView = itemView as CalendarView
        // Rendering in the next line clears any highlight, so the selection is applied last from
        // selectedDate, whose three elements are read as year, month and day.
        calendarView.onDateSelected = onDateSelected
        calendarView.calendarPageData = data
        calendarView.onYearClick = onYearClick
        calendarView.onMonthClick = onMonthClick
        calendarView.onGlobalDateSelect(
            year = selectedDate[0],
            month = selectedDate[1],
            day = selectedDate[2]
        )
    }
}
