/*
 * Shows one month of daily prayer times as a table, with the location and calculation method above
 * it, and can share the visible content as an image. onViewCreated styles and labels the views,
 * attaches the adapter, then starts the presenter. The presenter's results come back through the
 * MonthlyTaqweemView overrides. setTimes stores the day to highlight before it hands the rows to
 * the adapter, and the adapter's bind callback reads that value. Picking a date from the toolbar
 * goes back to the presenter, and sharing renders the content view to a JPEG and sends it through
 * FileProvider.
 */
package uz.islom.ui.taqweem

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import org.koin.android.ext.android.getKoinScope
import uz.islom.R
import uz.islom.data.dict.Key
import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.ext.copy
import uz.islom.ext.dayOfMonth
import uz.islom.ext.drawable
import uz.islom.ext.month
import uz.islom.ext.setToStartOfMonth
import uz.islom.ext.toCalendar
import uz.islom.ext.year
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.SalahTime
import uz.islom.ui.base.BaseFragment
import uz.islom.ui.base.simpleAdapter
import uz.islom.databinding.FragmentTaqweemBinding
import uz.islom.databinding.ItemTableSalahTimeBinding
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

class MonthlyTaqweemFragment: BaseFragment(), MonthlyTaqweemView {


    private val presenter by presenter { getKoinScope().get<MonthlyTaqweemPresenter>() }
    private val binding by viewBinding(FragmentTaqweemBinding::inflate)
    private val adapter = simpleAdapter(DailySalahTime::class, ItemTableSalahTimeBinding::inflate)

    /**
     * Day of month to highlight in the table, or -1 for none. Day numbers start at 1, so -1 never
     * matches a row.
     */
    private var highlightDay = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView runs first so the theme, labels and adapter are in place before any data
        // reaches the view callbacks.
        presenter.onCreate()
    }

    private fun initView() {
        setupTheme()

        val toolbar: Toolbar = binding.toolbarInclude.toolbar

        toolbar.title = dict.get(Key.TAQWEEM)

        toolbar.setNavigationOnClickListener {
            holder?.navigationBack()
        }
        toolbar.inflateMenu(R.menu.menu_taqweem)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.actionShare -> {
                    share()
                    true
                }
                R.id.actionSelectDate -> {
                    openDatePicker()
                    true
                }
                else -> false
            }
        }

        binding.descriptionView.text = dict.get(Key.TAQWEEM_DESCRIPTION)
        binding.headerDateView.text = dict.get(Key.TAQWEEM_HEADER_DATE)
        binding.headerFajrView.text = dict.get(Key.FAJR)
        binding.headerSunriseView.text = dict.get(Key.SUNRISE)
        binding.headerDhuhrView.text = dict.get(Key.DHUHR)
        binding.headerAsrView.text = dict.get(Key.ASR)
        binding.headerMaghrebView.text = dict.get(Key.MAGHREB)
        binding.headerIshaView.text = dict.get(Key.ISHA)

        initRecyclerView()
    }

    private fun openDatePicker() {

        // The dialog opens on the presenter's current date. DatePickerDialog takes and returns a
        // 0-based month, so the value passed in and the one read back follow the same convention.
        val date = presenter.getDate()

        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val newDate = GregorianCalendar.getInstance().apply {
                    this.year = year
                    this.month = month
                    this.dayOfMonth = dayOfMonth
                }
                // Only the chosen date goes to the presenter. The list is updated later, when the
                // presenter calls setTimes.
                presenter.setDate(newDate)
            },
            date.year,
            date.month,
            date.dayOfMonth
        )
        dialog.show()
    }

    private fun setTime(time: SalahTime, view: TextView) {
        // Produces a 24-hour time such as "05:07", using a new formatter on each call.
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateText = dateFormat.format(time.time)
        view.text = dateText
    }


    private fun initRecyclerView() {
        adapter.apply {
            onItemViewCreate = {
                it.dateView.setTextColor(appTheme.general.headerTextColor)
                it.dateView.setBackgroundColor(appTheme.general.actionColor)

                listOf(
                    it.fajrView, it.sunriseView, it.dhuhrView,
                    it.asrView, it.maghreebView, it.ishaView
                ).forEach { v ->
                    v.setTextColor(appTheme.general.textColor)
                }
            }

            // A row whose day equals highlightDay gets the highlight colour. Otherwise odd days
            // stay transparent and even days get a grey stripe. With highlightDay = 15, day 15 is
            // highlighted, day 3 is clear and day 4 is grey.
            onItemBind = { model, view ->

                val day = model.gregorianDate.day

                when {
                    highlightDay == day -> view.rowView.setBackgroundColor(Color.parseColor("#77FFDC71"))
                    day % 2 == 1 -> view.rowView.setBackgroundColor(Color.TRANSPARENT)
                    else -> view.rowView.setBackgroundColor(Color.parseColor("#227e7e7e"))
                }

                view.dateView.text = model.gregorianDate.formatShortMonth()
                setTime(model.fajr, view.fajrView)
                setTime(model.sunrise, view.sunriseView)
                setTime(model.dhuhr, view.dhuhrView)
                setTime(model.asr, view.asrView)
                setTime(model.maghreeb, view.maghreebView)
                setTime(model.isha, view.ishaView)
            }
        }

        binding.recyclerView.adapter = adapter
    }

    private fun GregorianDate.formatShortMonth(): String {
        val monthName = when (month) {
            GregorianMonth.JANUARY -> dict.get(Key.MONTH_JAN_SHORT)
            GregorianMonth.FEBRUARY -> dict.get(Key.MONTH_FEB_SHORT)
            GregorianMonth.MARCH -> dict.get(Key.MONTH_MAR_SHORT)
            GregorianMonth.APRIL -> dict.get(Key.MONTH_APR_SHORT)
            GregorianMonth.MAY -> dict.get(Key.MONTH_MAY_SHORT)
            GregorianMonth.JUNE -> dict.get(Key.MONTH_JUNE_SHORT)
            GregorianMonth.JULY -> dict.get(Key.MONTH_JULY_SHORT)
            GregorianMonth.AUGUST -> dict.get(Key.MONTH_AUG_SHORT)
            GregorianMonth.SEPTEMBER -> dict.get(Key.MONTH_SEP_SHORT)
            GregorianMonth.OCTOBER -> dict.get(Key.MONTH_OCT_SHORT)
            GregorianMonth.NOVEMBER -> dict.get(Key.MONTH_NOV_SHORT)
            GregorianMonth.DECEMBER -> dict.get(Key.MONTH_DEC_SHORT)
        }
        // English gives "<month>, 5" and every other language gives "5-<month>", using the short
        // month name from dict.
        return if (dict.langCode == "en") {
            "$monthName, ${day}"
        } else {
            "$day-$monthName"
        }
    }

    private fun setupTheme() {
        binding.apply {
            root.setBackgroundColor(appTheme.general.bgColor)

            shareContentView.setBackgroundColor(appTheme.general.bgColor)

            toolbarInclude.toolbar.setBackgroundColor(appTheme.general.headerBgColor)
            toolbarInclude.toolbar.setTitleTextColor(appTheme.general.headerTextColor)
            toolbarInclude.toolbar.navigationIcon = drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)

            titleView.setTextColor(appTheme.general.actionColor)

            methodNameView.setTextColor(appTheme.home.functionTextColor)
            descriptionView.setTextColor(appTheme.home.functionTextColor)

            headerView.setBackgroundColor(appTheme.general.actionColor)

            // All seven header cells share the header text colour, on the actionColor background
            // set on headerView.
            listOf(
                headerDateView,
                headerFajrView, headerSunriseView, headerDhuhrView,
                headerAsrView, headerMaghrebView, headerIshaView

            ).forEach {
                it.setTextColor(appTheme.general.headerTextColor)
            }
        }
    }


    override fun setLocationName(locationName: String) {
        binding.titleView.text = "${dict.get(Key.PRAYER_TIMES)}: $locationName"
    }

    override fun setMethod(methodName: Content, asrCalculation: AsrCalculation) {

        val asrKey = when (asrCalculation) {
            AsrCalculation.HANAFI -> Key.SETTINGS_ASR_METHOD_HANAFI
            AsrCalculation.HANBALI_MALIKI_SHAFII -> Key.SETTINGS_ASR_METHOD_HANBALI_MALIKI_SHAFII
        }

        // Two lines of text: the method name in the current language, then the Asr calculation
        // label.
        binding.methodNameView.text = "${dict.get(Key.METHOD)}: ${methodName.get(dict.langCode)}" +
                "\n${dict.get(Key.SETTINGS_ASR_CALC)}: ${dict.get(asrKey)}"
    }

    override fun setTimes(times: List<DailySalahTime>) {
        val today = GregorianCalendar.getInstance()
        // The list must not be empty, because its first entry supplies the month being shown.
        val dateOfList = times[0].gregorianDate.toCalendar()

        // Today's month and the months before and after it are taken from copies, so today keeps
        // its day of month for the highlight.
        val startOfMonth = today.copy().also { it.setToStartOfMonth() }
        val startOfPrevMonth = today.copy().also { it.month -= 1; val x = it.month; it.setToStartOfMonth() }
        val startOfNextMonth = today.copy().also { it.month += 1; val x = it.month; it.setToStartOfMonth() }
        // The list's date goes through the same setToStartOfMonth step as the three references, so
        // the Calendar equality checks below can match on the month.
        dateOfList.setToStartOfMonth()

        // The highlight is cleared first, so it is set again only when the current month is shown.
        highlightDay = -1

        // If today is 15 March and the list is March, day 15 is highlighted and the table scrolls
        // to index 14. A February list scrolls to its last row, an April list scrolls to row 0,
        // and any other month gets no highlight and no scroll.
        val scrollToPosition = when (dateOfList) {
            startOfMonth -> {
                highlightDay = today.dayOfMonth
                today.dayOfMonth - 1
            }
            startOfPrevMonth -> times.lastIndex
            startOfNextMonth -> 0
            else -> -1
        }
        // highlightDay is already updated at this point, so every row bound from this data uses
        // the new value.
        adapter.setData(times)

        if (scrollToPosition != -1) {
            binding.recyclerView.scrollToPosition(scrollToPosition)
        }
    }

    private fun share() {
        // A null result means rendering failed, and the share stops without showing any message.
        val bitmapCacheFile: File = renderShareFile() ?: return


        var safeUri: Uri
        try {
            // The authority must be "<package>.provider", matching a FileProvider that the app
            // declares.
            safeUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", bitmapCacheFile)
        } catch (e: Exception) {

            // If the provider lookup fails, that message is turned into an Error explaining the
            // setup problem. Any other exception is rethrown unchanged.
            if (e.message?.contains("ProviderInfo.loadXmlMetaData") == true) {
                throw Error("FileProvider is not set or doesn't have needed permissions")
            } else {
                throw e
            }
        }

        val intent = Intent(Intent.ACTION_SEND).apply {
            //pick text with image
            type = "image/*"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_TEXT, "Namoz vaqtlari")
            // The image goes as EXTRA_STREAM through the content URI, and EXTRA_TEXT carries a
            // fixed caption.
            putExtra(Intent.EXTRA_STREAM, safeUri)
        }

        startActivity(intent)

    }

    private fun renderShareFile(): File? {
        var bitmapCacheFile: File? = null
        try {
            val contentView = binding.shareContentView
            // The bitmap takes the view's current size. If the view has not been laid out, the
            // size is zero, createBitmap throws, and the catch below returns null.
            val bitmap = Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            contentView.draw(canvas)

            // The file is stored in the app's private files directory under a fixed name, so each
            // share replaces the previous image.
            bitmapCacheFile = File(requireContext().filesDir, "taqweem.jpg")

            // The image is written as a JPEG at quality 85, so transparency is not kept. The catch
            // clears the file reference on failure.
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                85,
                FileOutputStream(bitmapCacheFile)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            bitmapCacheFile = null
        }
        return bitmapCacheFile
    }

}
