/*
 * Draws one row of a holiday timeline: a 72 dp circle on the left with the Gregorian day and
 * month, a column of name, Hijri date and info text beside it, and a bell button on the right. Two
 * 2 dp vertical segments pass through the circle, so stacked rows draw a continuous line, and
 * hasTop and hasBottom hide either end. Each text property writes straight into its view. The date
 * colours come from appTheme and isToday, and each of their setters reads the other's current
 * value, so these colours come out right whichever is assigned last.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class CellHoliday @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val topLineView = View(context)
    private val bottomLineView = View(context)
    private val grigorianDayView = BaseTextView(context).apply {
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        setAutoSize()
    }
    private val grigorianMonthView = BaseTextView(context).apply {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        setAutoSize()
    }
    private val hijriDateView = BaseTextView(context).apply {
        setTextSizeDp(13)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val nameView = BaseTextView(context).apply {
        setTextSizeDp(16)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val infoView = BaseTextView(context).apply {
        setTextSizeDp(13)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val notificationButton = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_bell)
        // 16 dp of padding on each side of the 56 dp button leaves a 24 dp area for the bell icon.
        dp(16).also { setPadding(it, it, it, it) }
    }
    private val leftCircleBackground = AppCompatImageView(context).apply {
        setImageResource(R.drawable.bg_holiday)
    }
    /**
     * The day row (8 dp margin + 32 dp) and the month row (24 dp + 8 dp margin) add up to 72 dp,
     * the circle's size, so the two labels fill the circle from top to bottom.
     */
    private val leftCircleView = FrameLayout(context).apply {
        addView(leftCircleBackground, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                addView(
                    grigorianDayView,
                    LinearLayout.LayoutParams(MATCH_PARENT, dp(32)).also { params ->
                        params.topMargin = dp(8)
                    }
                )
                addView(
                    grigorianMonthView,
                    LinearLayout.LayoutParams(MATCH_PARENT, dp(24)).also { params ->
                        params.bottomMargin = dp(8)
                    }
                )
            },
            LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )
    }

    var hasTop = true
        set(value) {
            topLineView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }
    var hasBottom = true
        set(value) {
            bottomLineView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }
    var name = ""
        set(value) {
            nameView.text = value
            field = value
        }
    var hijri = ""
        set(value) {
            hijriDateView.text = value
            field = value
        }
    var info = ""
        set(value) {
            infoView.text = value
            field = value
        }
    /**
     * The default 1 does not run the setter, so the day label stays empty until a value is
     * assigned.
     */
    var grigorianDate = 1
        set(value) {
            grigorianDayView.text = value.toString()
            field = value
        }
    var grigorianMonth = ""
        set(value) {
            grigorianMonthView.text = value
            field = value
        }
    /**
     * Colours come from the current appTheme. Today's date hides the bell, and any other day shows
     * it.
     */
    var isToday = false
        set(value) {
            leftCircleBackground.setColorFilter(
                if (value) appTheme.holiday.todayDateBgColor else appTheme.holiday.dateBgColor
            )
            grigorianDayView.setTextColor(
                if (value) appTheme.holiday.todayDateTextColor else appTheme.holiday.dateTextColor
            )
            grigorianMonthView.setTextColor(
                if (value) appTheme.holiday.todayDateTextColor else appTheme.holiday.dateTextColor
            )
            notificationButton.visibility = if (value) View.GONE else View.VISIBLE
            field = value
        }
    /**
     * Only the icon changes here. The tint for the enabled or disabled state is applied by the
     * appTheme setter alone, so assign appTheme after this for the tint to match.
     */
    var isNotificationEnabled = false
        set(value) {
            notificationButton.setImageResource(if (value) R.drawable.ic_bell else R.drawable.ic_bell_off)
            field = value
        }
    var appTheme = Theme.GREEN
        set(value) {
            nameView.setTextColor(value.holiday.titleTextColor)
            hijriDateView.setTextColor(value.holiday.titleTextColor)
            leftCircleBackground.setColorFilter(
                if (isToday) value.holiday.todayDateBgColor else value.holiday.dateBgColor
            )
            grigorianDayView.setTextColor(
                if (isToday) value.holiday.todayDateTextColor else value.holiday.dateTextColor
            )
            grigorianMonthView.setTextColor(
                if (isToday) value.holiday.todayDateTextColor else value.holiday.dateTextColor
            )
            nameView.setTextColor(value.holiday.titleTextColor)
            hijriDateView.setTextColor(value.holiday.titleTextColor)
            infoView.setTextColor(value.holiday.infoTextColor)
            topLineView.setBackgroundColor(value.holiday.lineColor)
            bottomLineView.setBackgroundColor(value.holiday.lineColor)
            notificationButton.setColorFilter(
                if (isNotificationEnabled) value.holiday.actionColorEnabled else value.holiday.actionColorDisabled
            )
            field = value
        }

    init {
        // A 2 dp line at a left margin of 51 dp is centred on x = 52 dp, the middle of the circle
        // (16 dp margin + 72 / 2). The top segment spans 0 to 52 dp from the row's top.
        addView(
            topLineView,
            LayoutParams(dp(2), dp(52)).also { params ->
                params.leftMargin = dp(51)
            }
        )
        // The bottom segment spans 48 to 100 dp from the top, so it overlaps the top segment by 4
        // dp and the two join without a gap.
        addView(
            bottomLineView,
            LayoutParams(dp(2), dp(52)).also { params ->
                params.topMargin = dp(48)
                params.leftMargin = dp(51)
            }
        )
        addView(
            leftCircleView,
            LayoutParams(dp(72), dp(72), Gravity.CENTER_VERTICAL).also { params ->
                params.leftMargin = dp(16)
                params.rightMargin = dp(16)
            }
        )
        addView(
            notificationButton,
            LayoutParams(dp(56), dp(56)).also { params ->
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        )
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL

                addView(nameView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                addView(hijriDateView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                addView(infoView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            },
            LayoutParams(MATCH_PARENT, MATCH_PARENT).also { params ->
                params.leftMargin = dp(104)
                params.rightMargin = dp(56)
            }
        )
    }

    /**
     * Each call replaces the button's click listener, and the given action runs on every click.
     */
    fun setNotificationAction(markAction: () -> Unit) {
        notificationButton.setOnClickListener { markAction() }
    }

}
