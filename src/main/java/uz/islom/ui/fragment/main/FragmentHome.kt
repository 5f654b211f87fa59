/*
 * Builds the app's home screen: a header showing the dates, the city, the next prayer with a live
 * countdown, and a three-column grid of feature shortcuts below it. In onViewCreated the fragment
 * subscribes to the view model's date and prayer state and to the shared geo point. Each handler
 * writes into the header, which is looked up by id on every use. A new prayer state restarts a
 * one-second CountDownTimer that updates the remaining time and the progress bar. Theme and
 * language changes are pushed into both the header and the grid adapter.
 */
package uz.islom.ui.fragment.main

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.collections.arrayListOf
import uz.android.utils.context.hasPermission
import uz.android.utils.context.openActivity
import uz.android.utils.context.requestPermission
import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.dp
import uz.islom.ext.drawable
import uz.islom.ext.grigorianDateTimeToTextWithWeek
import uz.islom.ext.headerSize
import uz.islom.ext.hijriDateTimeToText
import uz.islom.ext.milliseconds2formattedTime
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.SalahState
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterFunction
import uz.islom.ui.decoration.GridDecoration
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.TopLayoutHome
import uz.islom.ui.qibla.QiblaActivity
import uz.islom.ui.tv.TvActivity
import uz.islom.vm.ViewModelHome
import androidx.lifecycle.ViewModelProvider

class FragmentHome : BaseFragmentTab() {

    /**
     * Created lazily once per fragment instance, so the same adapter is reused when the view is
     * recreated. TV and Qibla open their own activities and every other feature goes through the
     * host's navigation manager. If the host is not ActivityMain, the as? cast gives null and the
     * click does nothing.
     */
    private val functionsAdapter by lazy {
        ListAdapterFunction {
            if (it == Feature.TV) {
                openActivity(TvActivity::class)
            } else if (it == Feature.QIBLA) {
                openActivity(QiblaActivity::class)
            } else {
                (activity as? ActivityMain)?.navigationManager?.goToFeature(it)
            }
        }.apply {
            // Seeded from the app theme and language at first access; later changes arrive through
            // onThemeChanged and onLangChanged.
            theme = appTheme
            lang = appLang
            // The list order is the grid order, filled three per row, so QURAN, MOSQUE and QIBLA
            // make up the first row.
            data = (
                arrayListOf(
                    Feature.QURAN,
                    Feature.MOSQUE,
                    Feature.QIBLA,
                    Feature.RADIO,
                    Feature.TAQWEEM,
                    Feature.TV,
                    Feature.ASMA,
                    Feature.DUA,
                    Feature.TASBIH,
                    Feature.QAZA,
                )
            )
        }
    }

    /**
     * Holds at most one running countdown; resetTimer cancels the old one before replacing it, and
     * onDestroyView cancels it.
     */
    private var countdownTimer: CountDownTimer? = null

    private val viewModel: ViewModelHome by lazy {
        ViewModelProvider(this).get(ViewModelHome::class.java)
    }

    private val salatStateLayout: TopLayoutHome?
        // Resolved on every read, so it always points at the current view after the
        // view is recreated. It is null if read while no view exists.
        get() = view?.findViewById(R.id.idTopLayout)

    /**
     * The header and the list are siblings in a FrameLayout. The list's top margin equals the
     * header height, so the list starts just below the header instead of under it.
     */
    override fun getContentView(c: Context): View {
        val frameLayout = FrameLayout(c)
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val topLayout = TopLayoutHome(frameLayout.context).also {
            // This id is required because salatStateLayout and every update handler find the
            // header by it.
            it.id = R.id.idTopLayout

            it.setTheme(appTheme)
            it.setOnClickListener {
                (activity as? ActivityMain)?.navigationManager?.goToFeature(Feature.SALAH_TIMES)
            }

            // This child has its own listener, so tapping the city name opens the location screen
            // rather than the prayer times.
            it.findViewById<View>(R.id.idCurrentLocationName).setOnClickListener {
                (activity as? ActivityMain)?.navigationManager?.goToLocation()
            }
        }
        frameLayout.addView(
            topLayout, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            frameLayout.context?.headerSize() ?: 0
        ))

        val recyclerView = RecyclerView(frameLayout.context).apply {
            this.id = R.id.idRecyclerView

            // The span count of 3 must match the column count passed to GridDecoration, or the
            // spacing will not line up with the columns.
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = true
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = functionsAdapter
            addItemDecoration(
                GridDecoration(
                    dp(16),
                    3,
                    dp(1),
                )
            )
            OverScrollDecoratorHelper.setUpOverScroll(
                this,
                0
            )
            setPadding(dp(16), 0, dp(16), 0)
        }
        frameLayout.addView(
            recyclerView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = frameLayout.context?.headerSize() ?: 0
            }
        )
        return frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current value is applied right away so the header is filled before observation
        // starts delivering. The observer then follows later changes for the lifetime of this
        // view.
        viewModel.dateState.let {
            it.value?.also(::onDate)
            it.observe(viewLifecycleOwner, ::onDate)
        }

        viewModel.salahState.let {
            it.value?.also(::onSalahState)
            it.observe(viewLifecycleOwner, ::onSalahState)
        }

        UpdatesCenter.geoPoint.let {
            it.value?.also(::onGeoPoint)
            it.observe(viewLifecycleOwner, ::onGeoPoint)
        }

        // The notification permission only exists as a runtime permission from API 33, so older
        // versions skip the request. The result comes back under REQUEST_PERMISSION_NOTIFICATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!requireActivity().hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                requireActivity().requestPermission(
                    Manifest.permission.POST_NOTIFICATIONS,
                    REQUEST_PERMISSION_NOTIFICATION
                )
            }
        }
    }

    /**
     * initialInSum is the whole span between the two prayers and initial is what is left from now.
     * For example, with start at 12:00 and end at 15:30, initialInSum is 12,600,000 ms; at 14:00,
     * initial is 5,400,000 ms. The views are updated at once so they don't wait for the first
     * tick.
     */
    private fun resetTimer(start: Long, end: Long) {
        val initialInSum = end - start
        val initial = end - System.currentTimeMillis()

        updateTimerViews(initialInSum, initial)

        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(initial, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                updateTimerViews(initialInSum, millisUntilFinished)
            }
        }.also {
            it.start()
        }
    }

    /**
     * Progress is the elapsed fraction of the span. With 5,400,000 ms left out of 12,600,000 ms,
     * it is 1 − 0.4286 ≈ 0.571.
     */
    private fun updateTimerViews(initialInSum: Long, remainingInMilliseconds: Long) {
        salatStateLayout?.setRemainingTime(
            "- " + remainingInMilliseconds.milliseconds2formattedTime()
        )

        salatStateLayout?.setTimeProgress(
            1 - (remainingInMilliseconds.toFloat() / initialInSum)
        )
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        salatStateLayout?.setTheme(theme)
        functionsAdapter.theme = theme
        // Reattach the adapter so every item is rebound with the new theme
        view?.findViewById<RecyclerView>(R.id.idRecyclerView)?.let {
            it.adapter = null
            it.adapter = functionsAdapter
        }
    }

    /**
     * The adapter is reattached here too, so the grid labels are redrawn in the new language.
     */
    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        functionsAdapter.lang = lang
        salatStateLayout?.setLang(lang)
        view?.findViewById<RecyclerView>(R.id.idRecyclerView)?.let {
            it.adapter = null
            it.adapter = functionsAdapter
        }
    }

    /**
     * The date text is formatted with appLang as read at call time, so a language change shows
     * only on the next date update.
     */
    private fun onDate(dateState: DateState) {
        salatStateLayout?.setGrigorianDate(
            grigorianDateTimeToTextWithWeek(dateState.aWeek, dateState.grigorian, appLang)
        )

        salatStateLayout?.setHijriDate(
            hijriDateTimeToText(dateState.hijri, appLang)
        )
    }

    private fun onGeoPoint(geoPoint: GeoPoint) {
        salatStateLayout?.setCityName(geoPoint.city)
    }

    private fun onSalahState(salahState: SalahState) {
        salatStateLayout?.apply {
            setNextSalahName(salahState.nextSalah.getText(appLang))
            setNotificationDrawable(
                context.drawable(
                    salahState.nextSalahNotification.image
                )
            )
            // The Long is formatted as epoch milliseconds in the device's locale and time zone.
            // The pattern keeps a leading space before the hours.
            setNextSalahTime(
                SimpleDateFormat(" HH:mm", Locale.getDefault()).format(salahState.nextSalahTime)
            )
        }

        // Every new prayer state restarts the countdown over the span from the current prayer to
        // the next one.
        resetTimer(salahState.currentSalahTime, salahState.nextSalahTime)
    }

    override fun onResume() {
        super.onResume()
        // The view model is asked to refresh each time the fragment comes back to the foreground.
        viewModel.refreshTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this cancel the timer would keep ticking after the view is gone. Its updates
        // would do nothing, since the header lookup returns null.
        countdownTimer?.cancel()
    }

    companion object {
        fun newInstance() = FragmentHome()

        /**
         * Request code passed with the notification permission request in onViewCreated.
         */
        const val REQUEST_PERMISSION_NOTIFICATION = 501
    }
}
