/*
 * Lays out one month as a fixed 7 × 7 grid of TextViews, where the first row holds weekday labels
 * written by CalendarView and the other six rows hold day numbers. render maps each day of
 * CalendarPageData to a cell index, remembers which view shows which day, and sets click handlers
 * that report year, month and day through onDateSelected. selectDay highlights one remembered day,
 * and render clears any previous highlight before it rebuilds that map. onMeasure gives every cell
 * an equal exact size, and onLayout places children row by row by their index.
 */
package uz.islom.ui.hijri_converter

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import uz.android.utils.view.childViews
import uz.islom.R
import uz.islom.model.CalendarPageData
import uz.islom.model.entity.data.Theme

/**
 * Grid view of calendar of a month
 */
class CalendarGridView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attributeSet, defStyle) {

    /**
     * The two counts multiply to the 49 children created in init; render, onMeasure and onLayout
     * all assume this grid shape.
     */
    val columnsCount = 7
    val rowsCount = 7

    /**
     * Held in a property so click handlers read the year and month of the page shown when the
     * click happens.
     */
    private var calendarData = CalendarPageData()

    var onDateSelected: (Array<Int>) -> Unit = {}

    /**
     * Day of month to the cell showing it. The map is rebuilt by every render, so it only holds
     * days of the current page.
     */
    private val dayViews = mutableMapOf<Int, View>()

    init {
        for (i in 0 until rowsCount * columnsCount) {
            // Every cell is created once here and reused by each render; none are added or removed
            // later.
            TextView(context)
                .apply { setTypeface(typeface, Typeface.BOLD) }
                .apply { gravity = Gravity.CENTER }
                .also { addView(it, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        }
        // Lets cell backgrounds draw past the cell bounds.
        clipChildren = false
    }

    /**
     * Updates calendar's theme
     */
    fun setTheme(appTheme: Theme) {
        childViews().forEach { view ->
            if (view is TextView) {
                view.setTextColor(appTheme.general.textColor)
            }
        }
    }

    /**
     * Selects day among shown ones.
     * If given [day] doesn't match any dates shown, then none will be selected
     */
    fun selectDay(day: Int) {
        // A day that is missing from the map, such as the -1 sent by CalendarView, deselects all
        // cells.
        dayViews.forEach { (dayNumber, dayView) ->
            dayView.isSelected = dayNumber == day
        }
    }

    /**
     * Displays given [calendarPageData]
     */
    fun render(calendarPageData: CalendarPageData) {
        // compute needed params for calendar days
        calendarData = calendarPageData
        // startWeekday is used as the column offset of day 1 in the first date row, after the
        // weekday header row of columnsCount cells. Example: startWeekday 3 gives startPadding 10,
        // and daysCount 30 gives endPadding 39, so days 1 to 30 occupy indices 10 to 39.
        val startPadding = calendarPageData.startWeekday + columnsCount
        val endPadding = startPadding + calendarPageData.daysCount - 1

        // Clear the highlight before forgetting the old views; otherwise a cell that was selected
        // last month would keep its selected state.
        dayViews.forEach { (_, view) -> view.isSelected = false }
        dayViews.clear()

        // set date values according to the params
        childViews().withIndex().forEach { (index, child) ->
            val view = child as TextView
            // Leading blank cells in the first date row. The header cells 0 to 6 are not touched,
            // so the weekday labels survive.
            if (index in columnsCount until startPadding) {
                view.text = ""
                view.background = null
                view.setOnClickListener {}
            }
            if (index in startPadding..endPadding) {
                // With startPadding 10, index 14 shows day 5.
                val day = index - startPadding + 1
                view.text = day.toString()
                dayViews[day] = view
                view.setBackgroundResource(R.drawable.calendar_day_item_bg)
                view.setOnClickListener {
                    // A click only selects and reports. Clearing other selected cells is left to a
                    // later selectDay call, such as the one in CalendarView.onGlobalDateSelect.
                    if (!view.isSelected) {
                        view.isSelected = true
                        onDateSelected(arrayOf(calendarData.year, calendarData.month, day))
                    }
                }
            }
            // Trailing cells after the last day are cleared, as the same view may have shown a day
            // of a longer month before.
            if (index > endPadding) {
                view.text = ""
                view.background = null
                view.setOnClickListener {}
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width: Int
        val height: Int
        val cellWidth: Int
        val cellHeight: Int
        // A bounded width is split evenly between the columns, for example 700 px gives cells of
        // 100 px. An unspecified width falls back to 128 px per cell.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            cellWidth = (width.toFloat() / columnsCount).toInt()
        } else {
            width = columnsCount * 128
            cellWidth = 128
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
            cellHeight = (height.toFloat() / rowsCount).toInt()
        } else {
            height = rowsCount * 128
            cellHeight = 128
        }
        val cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        // Every child is measured exactly at the cell size, whatever its content.
        childViews().forEach { view ->
            view.measure(cellWidthSpec, cellHeightSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        // Column is index % 7 and row is index / 7, with edges from integer division of the total
        // size. For width 700, index 10 is column 3, so it spans 300 to 400 px.
        childViews().withIndex().forEach { (index, view) ->
            view.layout(
                (index % columnsCount) * width / columnsCount,
                ((index / rowsCount) * height / rowsCount),
                ((index % columnsCount) + 1) * width / columnsCount,
                ((index / rowsCount) + 1) * height / rowsCount
            )
        }
    }
}
