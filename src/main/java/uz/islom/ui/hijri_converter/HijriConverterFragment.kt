/*
 * Shows a Gregorian and a Hijri month calendar in two ViewPager2 pagers and keeps them in step, so
 * picking a date in either one converts it and selects the matching date in the other. Both
 * selection callbacks take the same path: clamp the day to the month length, move the pager and
 * mark the day, convert with the injected use case, then refresh both interval texts. The year and
 * month pickers are list dialogs that edit the same three-element [year, month, day] array and
 * pass it back to the callback that opened them. When the view is created, the Gregorian callback
 * runs once with today's date, so both calendars start there.
 */
package uz.islom.ui.hijri_converter

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import org.koin.android.ext.android.inject
import uz.islom.R
import uz.islom.data.dict.Key
import uz.islom.data.dict.getPlural
import uz.islom.databinding.DialogListBinding
import uz.islom.databinding.FragmentHijriConverterBinding
import uz.islom.databinding.ItemListBinding
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GetGregorianIntervalUseCase
import uz.islom.domain.interactor.GetGregorianMonthDataUseCase
import uz.islom.domain.interactor.GetHijriIntervalUseCase
import uz.islom.domain.interactor.GetHijriMonthDataUseCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.interactor.HijriToGregorianCase
import uz.islom.ext.drawable
import uz.islom.ext.today
import uz.islom.ui.base.BaseFragment
import uz.islom.ui.base.simpleAdapter

class HijriConverterFragment : BaseFragment() {

    private val binding by viewBinding(FragmentHijriConverterBinding::inflate)
    private val gregorianMonthDataUseCase by inject<GetGregorianMonthDataUseCase>()
    private val hijriMonthDataUseCase by inject<GetHijriMonthDataUseCase>()
    private val gregorianToHijriCase by inject<GregorianToHijriCase>()
    private val hijriToGregorianCase by inject<HijriToGregorianCase>()
    private val hijriIntervalUseCase by inject<GetHijriIntervalUseCase>()
    private val gregorianIntervalUseCase by inject<GetGregorianIntervalUseCase>()

    /**
     * Both adapters are assigned in setupPagers before the first callback runs, and the callbacks
     * read them, so that call order must stay as it is.
     */
    private lateinit var gregorianAdapter: CalendarAdapter
    private lateinit var hijriAdapter: CalendarAdapter

    /**
     * These are inclusive year bounds, given both to the adapters and to the year picker.
     */
    private val minGregorianYear = 1900
    private val maxGregorianYear = 2099
    private val minHijriYear = 1317
    private val maxHijriYear = 1523

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setupTheme()
        with(binding.toolbarInclude.toolbar) {
            title = dict.get(Key.TAQWEEM_HIJRI_CONVERTER)
            setNavigationOnClickListener { holder?.navigationBack() }
        }
        setupPagers()
    }

    private fun setupPagers() {
        // The array holds [year, month order starting at 1, day]. It is validated first and
        // changed in place, so the clamped day is what gets selected and converted.
        val onGregorianDateSelected: (Array<Int>) -> Unit = { date ->
            validateGregorian(date)
            val year = date[0]
            val month = date[1]
            val day = date[2]
            binding.gregorianPager.currentItem = gregorianAdapter.getPositionForYearMonth(year, month)
            gregorianAdapter.setDateSelected(year, month, day)

            val gregorianDate = GregorianDate(year, GregorianMonth.getByOrder(month), day)
            val hijriDate = gregorianToHijriCase.convert(gregorianDate)
            binding.hijriPager.currentItem = hijriAdapter.getPositionForYearMonth(hijriDate.year, hijriDate.month.order)
            hijriAdapter.setDateSelected(hijriDate.year, hijriDate.month.order, hijriDate.day)

            calculateHijriInterval(hijriDate)
            calculateGregorianInterval(gregorianDate)
        }

        // This mirrors the Gregorian callback with the roles swapped: the Hijri side is selected
        // directly, and the Gregorian side is derived by conversion.
        val onHijriDateSelected: (Array<Int>) -> Unit = { date ->
            validateHijri(date)
            val year = date[0]
            val month = date[1]
            val day = date[2]
            binding.hijriPager.currentItem = hijriAdapter.getPositionForYearMonth(year, month)
            hijriAdapter.setDateSelected(year, month, day)

            val hijriDate = HijriDate(year, HijriMonth.getByOrder(month), day)
            val gregorianDate = hijriToGregorianCase.convert(hijriDate)
            binding.gregorianPager.currentItem =
                gregorianAdapter.getPositionForYearMonth(gregorianDate.year, gregorianDate.month.order)
            gregorianAdapter.setDateSelected(gregorianDate.year, gregorianDate.month.order, gregorianDate.day)

            calculateHijriInterval(hijriDate)
            calculateGregorianInterval(gregorianDate)
        }

        with(binding.gregorianPager) {
            // The last three lambdas handle a selected date, a year-picker request and a
            // month-picker request, and each routes its result back into onGregorianDateSelected.
            gregorianAdapter = CalendarAdapter(
                appTheme, minGregorianYear, maxGregorianYear, getGregorianMonthNames(),
                getShortWeekNames(), gregorianMonthDataUseCase::getData,
                onGregorianDateSelected, { date -> showYearPicker(date, onGregorianDateSelected, true) },
                { date -> showMonthPicker(date, onGregorianDateSelected, true) }
            )
            adapter = gregorianAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        }
        with(binding.hijriPager) {
            // This is the same adapter set-up with the Hijri bounds, month names and month data,
            // and its pickers feed onHijriDateSelected.
            hijriAdapter = CalendarAdapter(
                appTheme, minHijriYear, maxHijriYear, getHijriMonthNames(),
                getShortWeekNames(), hijriMonthDataUseCase::getData,
                onHijriDateSelected, { date -> showYearPicker(date, onHijriDateSelected, false) },
                { date -> showMonthPicker(date, onHijriDateSelected, false) }
            )
            adapter = hijriAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        }

        // Running the Gregorian callback once fills both pagers and both interval texts for
        // today's date.
        val date = today()
        onGregorianDateSelected(arrayOf(date.year, date.month.order, date.day))
    }

    // Clamps the day to the length of the selected month
    private fun validateGregorian(date: Array<Int>) {
        // No month in either calendar is shorter than 28 days, so the month-length lookup is
        // needed only above that. For example, [2023, 2, 31] becomes [2023, 2, 28] once February's
        // daysCount of 28 is read.
        if (date[2] > 28) {
            val monthData = gregorianMonthDataUseCase.getData(date[0], date[1])
            date[2] = minOf(date[2], monthData.daysCount)
        }
    }

    /**
     * This clamps the day to the Hijri month's daysCount in place, using the same 28-day shortcut
     * as the Gregorian check. A Hijri month of 29 days turns day 30 into 29.
     */
    private fun validateHijri(date: Array<Int>) {
        if (date[2] > 28) {
            val monthData = hijriMonthDataUseCase.getData(date[0], date[1])
            date[2] = minOf(date[2], monthData.daysCount)
        }
    }

    private fun showYearPicker(date: Array<Int>, onPicked: (Array<Int>) -> Unit, isGregorian: Boolean) {
        val range = if (isGregorian) minGregorianYear..maxGregorianYear else minHijriYear..maxHijriYear
        val yearList = range.toList()
        // The dialog is declared before the adapter because the item click listeners dismiss it,
        // but it can only be built after the adapter exists.
        lateinit var dialog: AlertDialog
        val dialogAdapter = simpleAdapter(Int::class, ItemListBinding::inflate).apply {
            onItemBind = { year: Int, itemBinding: ItemListBinding ->
                itemBinding.textView.text = year.toString()
                itemBinding.root.setOnClickListener {
                    // Only the year is replaced. The month and day stay, and the callback's
                    // validation clamps the day if the new year's month is shorter.
                    date[0] = year
                    dialog.dismiss()
                    onPicked(date)
                }
            }
            setData(yearList)
        }
        val dialogBinding = DialogListBinding.inflate(layoutInflater, null, false).apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        // The adapter is attached and the list scrolled only once the dialog is showing. The
        // current year's position is found by indexOf, which gives -1 for a year outside the
        // range; that is coerced to 0, so the list opens at the first year.
        dialog.setOnShowListener {
            dialogBinding.recyclerView.adapter = dialogAdapter
            val position = yearList.indexOf(date[0]).coerceAtLeast(0)
            dialogBinding.recyclerView.scrollToPosition(position)
        }
        dialog.show()
    }

    /**
     * This builds a list dialog like the year picker's, but over the localized month names of
     * whichever calendar asked for it.
     */
    private fun showMonthPicker(date: Array<Int>, onPicked: (Array<Int>) -> Unit, isGregorian: Boolean) {
        val monthList = (if (isGregorian) getGregorianMonthNames() else getHijriMonthNames()).toList()
        lateinit var dialog: AlertDialog
        val dialogAdapter = simpleAdapter(String::class, ItemListBinding::inflate).apply {
            onItemBind = { monthName: String, itemBinding: ItemListBinding ->
                itemBinding.textView.text = monthName
                itemBinding.root.setOnClickListener {
                    // The position in the list starts at 0 while month order starts at 1, so
                    // Shaban at position 7 becomes month 8. indexOf returns the first match, so
                    // two identical names would both map to the earlier month.
                    date[1] = monthList.indexOf(monthName) + 1
                    dialog.dismiss()
                    onPicked(date)
                }
            }
            setData(monthList)
        }
        val dialogBinding = DialogListBinding.inflate(layoutInflater, null, false).apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        dialog.setOnShowListener {
            dialogBinding.recyclerView.adapter = dialogAdapter
            // This scrolls to the current month's position, which is its order minus one, and
            // never below position 0.
            dialogBinding.recyclerView.scrollToPosition((date[1] - 1).coerceAtLeast(0))
        }
        dialog.show()
    }

    /**
     * The interval is read as [years, months, days]. Each count gets its plural word from
     * getPlural, zero counts are dropped, and the rest are joined with two spaces. For example,
     * [1, 0, 5] gives the years and days parts only, and [0, 0, 0] gives an empty string.
     */
    private fun getIntervalText(interval: Array<Int>): String {
        val intervalNames = listOf(
            dict.getPlural(Key.INTERVAL_YEARS, interval[0]),
            dict.getPlural(Key.INTERVAL_MONTHS, interval[1]),
            dict.getPlural(Key.INTERVAL_DAYS, interval[2])
        )
        return interval
            .mapIndexed { i, count -> count to intervalNames[i] }
            .filter { (count, _) -> count > 0 }
            .joinToString(separator = "  ") { (count, name) -> "$count $name" }
    }

    private fun calculateHijriInterval(hijriDate: HijriDate) {
        // The label shows whatever interval the use case returns for the selected Hijri date.
        val interval = hijriIntervalUseCase.getInterval(hijriDate)
        binding.hijriIntervalView.text = getIntervalText(interval)
    }

    private fun calculateGregorianInterval(gregorianDate: GregorianDate) {
        // The Gregorian label is filled the same way from its own use case, so the two texts can
        // differ.
        val interval = gregorianIntervalUseCase.getInterval(gregorianDate)
        binding.gregorianIntervalView.text = getIntervalText(interval)
    }

    /**
     * The colours come from appTheme, and the back icon is tinted with the header text colour so
     * that it matches the title.
     */
    private fun setupTheme() {
        with(binding) {
            root.setBackgroundColor(appTheme.general.bgColor)
            toolbarInclude.toolbar.setBackgroundColor(appTheme.general.headerBgColor)
            toolbarInclude.toolbar.setTitleTextColor(appTheme.general.headerTextColor)
            toolbarInclude.toolbar.navigationIcon =
                drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)
            hijriIntervalView.setTextColor(appTheme.general.textColor)
            gregorianIntervalView.setTextColor(appTheme.general.textColor)
        }
    }

    /**
     * The names are in calendar order, so the position of a name plus one equals the month order
     * the pickers and adapters use.
     */
    private fun getGregorianMonthNames(): Array<String> {
        return listOf(
            Key.MONTH_JANUARY, Key.MONTH_FEBRUARY, Key.MONTH_MART, Key.MONTH_APRIL, Key.MONTH_MAY,
            Key.MONTH_JUNE, Key.MONTH_JULY, Key.MONTH_AUGUST, Key.MONTH_SEPTEMBER, Key.MONTH_OCTOBER,
            Key.MONTH_NOVEMBER, Key.MONTH_DECEMBER
        ).map(dict::get).toTypedArray()
    }

    /**
     * The Hijri names follow the same order-minus-one indexing, from Muharram to Zu al-Hijjah.
     */
    private fun getHijriMonthNames(): Array<String> {
        return listOf(
            Key.MONTH_MUHARRAM, Key.MONTH_SAFAR, Key.MONTH_RABI_AL_AWWAL, Key.MONTH_RABI_AL_THANI,
            Key.MONTH_JUMADA_AL_AWWAL, Key.MONTH_JUMADA_AL_THANI, Key.MONTH_RAJAB, Key.MONTH_SHABAN,
            Key.MONTH_RAMADAN, Key.MONTH_SHAWWAL, Key.MONTH_ZU_AL_QADAH, Key.MONTH_ZU_AL_HIJJAH
        ).map(dict::get).toTypedArray()
    }

    /**
     * The week starts on Monday, and the same array is given to both adapters.
     */
    private fun getShortWeekNames(): Array<String> {
        return listOf(
            Key.WEEK_MONDAY_SHORT, Key.WEEK_TUESDAY_SHORT, Key.WEEK_WEDNESDAY_SHORT,
            Key.WEEK_THURSDAY_SHORT, Key.WEEK_FRIDAY_SHORT, Key.WEEK_SATURDAY_SHORT,
            Key.WEEK_SUNDAY_SHORT
        ).map(dict::get).toTypedArray()
    }
}
