/*
 * Builds one calendar page: a month title, a year label and a CalendarGridView below them,
 * arranged with ConstraintLayout. Setting calendarPageData updates the title, the year and the
 * grid in one step, and shortWeekNames writes the header row of the grid. Year and month taps
 * report the page's year and month together with the currently selected day. onGlobalDateSelect
 * lets the adapter tell each page which date is selected, and the page keeps that day so its
 * header taps can report it.
 */
package uz.islom.ui.hijri_converter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import java.util.Locale
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.CalendarPageData
import uz.islom.model.entity.data.Theme

class CalendarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val columnsCount = 7

    /**
     * Callback of year click.
     *
     * Receives an array: [0] - year
     *                    [1] - month
     *                    [2] - day
     */
    var onYearClick: (Array<Int>) -> Unit = {}

    /**
     * Callback of month click.
     *
     * Receives an array: [0] - year
     *                    [1] - month
     *                    [2] - day
     */
    var onMonthClick: (Array<Int>) -> Unit = {}

    /**
     * Assigned once in init; the setters below rely on these views existing.
     */
    private val monthView: TextView
    private val yearView: TextView
    private val calendarGridView: CalendarGridView

    /**
     * Data of page viewing. See [CalendarPageData]
     */
    var calendarPageData = CalendarPageData()
        set(value) {
            field = value
            // monthNames must be set before this setter runs. getOrNull leaves the title empty
            // when the list is too short or the month is out of range.
            monthView.text = monthNames.getOrNull(value.month - 1)?.uppercase(Locale.ROOT)
            yearView.text = value.year.toString()
            calendarGridView.render(value)
        }

    /**
     * @param value must be an array with 12 strings
     */
    var monthNames: Array<String> = arrayOf()

    /**
     * @param value must be an array with [CalendarView.columnsCount] strings
     */
    var shortWeekNames: Array<String> = arrayOf()
        set(value) {
            // Indices 0 to 6 are the grid's header row. A missing name leaves that header cell
            // empty.
            field = value
            (0 until columnsCount).forEach { index ->
                (calendarGridView.getChildAt(index) as TextView).text = value.getOrNull(index)
            }
        }

    /**
     * Callback of date selection
     *
     *  @param [0] - year
     *  @param [1] - month
     *  @param [2] - day of month
     */
    var onDateSelected: (Array<Int>) -> Unit
        set(value) {
            // No backing field: the callback is stored in the grid, and the grid's click handlers
            // call it.
            calendarGridView.onDateSelected = value
        }
        get() = calendarGridView.onDateSelected

    /**
     * Day selected on this page, or 0 when the selected date belongs to another month.
     */
    private var selectedDay: Int = 0

    init {
        // Multiplies by the screen density by hand, so the side and top padding is 8 dp; the
        // bottom padding is 0 so the grid reaches the bottom edge.
        resources.displayMetrics.density.let {
            setPadding(
                (8 * it).toInt(),
                (8 * it).toInt(),
                (8 * it).toInt(),
                0
            )
        }
        val textPadding = dp(4)
        monthView = TextView(context)
            .apply { textSize = 16f }
            .apply { setPadding(textPadding, textPadding, textPadding, textPadding) }
            .apply { id = R.id.calendarMonthView }
            .apply {
                // When no day on this page is selected, coerceAtLeast sends day 1 instead of 0.
                setOnClickListener {
                    arrayOf(
                        calendarPageData.year,
                        calendarPageData.month,
                        selectedDay.coerceAtLeast(1)
                    ).let { onMonthClick(it) }
                }
            }
            .apply { gravity = Gravity.CENTER }
            .also {
                addView(
                    it,
                    LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // The month title is centred horizontally at the top of the page.
                        startToStart = PARENT_ID
                        endToEnd = PARENT_ID
                        topToTop = PARENT_ID
                    }
                )
            }
        yearView = TextView(context)
            .apply { textSize = 16f }
            .apply { id = R.id.calendarYearView }
            .apply { setPadding(textPadding, textPadding, textPadding, textPadding) }
            .apply {
                setOnClickListener {
                    arrayOf(
                        calendarPageData.year,
                        calendarPageData.month,
                        selectedDay.coerceAtLeast(1)
                    ).let { onYearClick(it) }
                }
            }
            .apply { gravity = Gravity.CENTER }
            .also {
                addView(
                    it,
                    LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // The year label sits at the end edge, aligned to the month title's text
                        // baseline.
                        endToEnd = PARENT_ID
                        baselineToBaseline = R.id.calendarMonthView
                    }
                )
            }
        // The 0 × 0 size with constraints on all four sides makes the grid fill the space between
        // the month title and the bottom of the page.
        calendarGridView = CalendarGridView(context)
            .apply { id = R.id.calendarGridView }
            .also {
                addView(
                    it,
                    LayoutParams(0, 0).apply {
                        startToStart = PARENT_ID
                        endToEnd = PARENT_ID
                        topToBottom = R.id.calendarMonthView
                        bottomToBottom = PARENT_ID
                    }
                )
            }
    }

    /**
     * Updates calendar's theme
     */
    fun setTheme(appTheme: Theme) {
        // The month title, the year and every grid cell use the theme's general text colour.
        with(appTheme.general) {
            monthView.setTextColor(textColor)
            yearView.setTextColor(textColor)
            calendarGridView.setTheme(appTheme)
        }
    }

    /**
     * Notifies that some date is selected globally.
     * Will check if given date is
     * in this calendar by matching [year] and [month] with [calendarPageData]'s
     * @param year date selected
     * @param month date selected
     * @param day date selected
     */
    fun onGlobalDateSelect(year: Int, month: Int, day: Int) {
        // The selection is matched by year and month, so each page in the list can receive the
        // same call.
        if (calendarPageData.year == year && calendarPageData.month == month) {
            selectedDay = day
            calendarGridView.selectDay(day)
        } else {
            selectedDay = 0
            // -1 never matches a day, so any highlight on this page is removed.
            calendarGridView.selectDay(-1)
        }
    }
}
