/*
 * Shows a scrollable range of monthly calendar pages, one RecyclerView item per month from January
 * of minYear to December of maxYear. A list position and a (year, month) pair convert into each
 * other with plain arithmetic, and monthInitializer builds the page data for each bound position.
 * The adapter keeps one selected date and the set of currently bound holders, so setDateSelected
 * can push a new selection into pages already on screen. Pages that are bound later get the same
 * date through CalendarViewHolder.bind.
 */
package uz.islom.ui.hijri_converter

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import uz.islom.model.CalendarPageData
import uz.islom.model.entity.data.Theme

class CalendarAdapter(
    private val theme: Theme,
    private val minYear: Int,
    private val maxYear: Int,
    private val monthNames: Array<String>,
    private val weekNames: Array<String>,
    private val monthInitializer: (year: Int, month: Int) -> CalendarPageData,
    private val onDateSelected: (Array<Int>) -> Unit,
    private val onYearClick: (Array<Int>) -> Unit,
    private val onMonthClick: (Array<Int>) -> Unit
) : RecyclerView.Adapter<CalendarViewHolder>() {

    /**
     * Year, month and day of the selection. The initial month 0 never equals a page's month, so no
     * day is highlighted until setDateSelected is called.
     */
    private var selectedDate = arrayOf(0, 0, 0)

    /**
     * Holders that are bound and not yet recycled. A set keeps a holder that is bound again from
     * being added twice.
     */
    private val viewHolders = mutableSetOf<CalendarViewHolder>()

    /**
     * @param year range of [minYear] to [maxYear]
     * @param month range of 1 to 12
     * @return position in list from 0 to calculated number
     */
    fun getPositionForYearMonth(year: Int, month: Int) =
        (year - minYear) * 12 + month - 1

    /**
     * Opposite of above. [position] range is 0 to [itemCount]
     * @return an array which contains year, month and day [Int]s.
     * Day will be always `1`
     */
    private fun getDateForPosition(position: Int): Array<Int> =
        arrayOf(
            position / 12 + minYear,
            (position % 12) + 1,
            1
        )

    /**
     * Stores the date for pages bound later, then notifies every tracked page; each page
     * highlights the day only if the year and month are its own.
     */
    fun setDateSelected(year: Int, month: Int, day: Int) {
        selectedDate = arrayOf(year, month, day)
        for (holder in viewHolders) {
            (holder.itemView as? CalendarView)?.onGlobalDateSelect(year, month, day)
        }
    }

    /**
     * The weekday names are assigned after CalendarView's init, because that setter writes into
     * the first seven cells of a grid that init creates.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CalendarView(parent.context)
            .apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                shortWeekNames = weekNames
                monthNames = this@CalendarAdapter.monthNames
                setTheme(theme)
            }
            .run(::CalendarViewHolder)

    /**
     * Recycled holders stop receiving global selection updates until they are bound again.
     */
    override fun onViewRecycled(holder: CalendarViewHolder) {
        viewHolders.remove(holder)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        // Example with minYear 1400: position 26 gives year 26 / 12 + 1400 = 1402 and month 26 %
        // 12 + 1 = 3, and getPositionForYearMonth(1402, 3) gives (2) * 12 + 3 - 1 = 26 again; the
        // day element is dropped by the destructuring.
        getDateForPosition(position)
            .let { (year, month) -> monthInitializer(year, month) }
            .let { monthPageData ->
                holder.bind(
                    monthPageData, selectedDate,
                    onYearClick, onMonthClick, onDateSelected
                )
            }
            .also { viewHolders.add(holder) }
    }

    /**
     * Twelve items per year in the inclusive range, for example 1400..1402 gives 36 pages.
     */
    override fun getItemCount() = (maxYear - minYear + 1) * 12
}
