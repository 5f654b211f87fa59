/*
 * Shows one day's salah notification times in a list, with left and right arrow buttons that move
 * a shared Calendar one day back or forward and ask the view model to reload times for that day.
 * The view model publishes the list and the date labels as two LiveData values. onViewCreated
 * applies any value already held, then observes both, feeding the adapter and the top date layout.
 * A global salahChanged signal reloads times for the date currently shown, and tapping a row opens
 * the reminder screen for that row's salah.
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.dp
import uz.islom.ext.grigorianDateTimeToTextWithWeek
import uz.islom.ext.hijriDateTimeToText
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.SalahNotificationTime
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.settings.ListAdapterSalahTimeNotification
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.TopLayoutSalah
import uz.islom.ui.view.BaseImageButton
import uz.islom.vm.salah.ViewModelSalahTimeNotification

class ListFragmentSalahTimeNotification : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = ListFragmentSalahTimeNotification()
    }

    /**
     * Scoped to this fragment, so every access returns the same instance for as long as the
     * fragment lives, even after its view is rebuilt.
     */
    private val viewModel: ViewModelSalahTimeNotification by lazy{ ViewModelProvider(this).get(ViewModelSalahTimeNotification::class.java) }

    /**
     * Built once on first use, so lang and theme are read from appLang and appTheme at that moment
     * only. A row tap does nothing when the host activity is not ActivityMain.
     */
    private val listAdapter: ListAdapterSalahTimeNotification by lazy {ListAdapterSalahTimeNotification(onItemClickAction = {salahNotificationTime ->
            (activity as? ActivityMain)?.navigationManager?.goToSalahNotificationReminder(salahNotificationTime.salah)
        }).apply {
            lang = appLang
            theme = appTheme
        }
    }

    /**
     * Starts at the moment the fragment is created and is changed in place by both arrow buttons.
     * The salahChanged reload also reads it, so that reload keeps the day the user moved to.
     */
    private val currentDate: Calendar = Calendar.getInstance()

    /**
     * Children are placed by fixed margins: a 56dp header, then a 56dp row at top 56dp holding the
     * two arrows and the date layout, then the list from 112dp down.
     */
    override fun getContentView(c: Context): View = FrameLayout(c).apply {

        layoutParams = ViewGroup.LayoutParams(-1, -1)


        LayoutHeader(context).also {
            it.id = R.id.idHeaderLayout
            it.setTitle(Feature.CREATOR.SALAH_TIMES.fullName.getText(appLang))
            it.setTheme(appTheme)
            it.setUpBackAction {
                (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
            }
            addView(
                it,
                FrameLayout.LayoutParams(
                    -1,
                    dp(56)
                )
            )
        }

        addView(
            LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            },
            FrameLayout.LayoutParams(-1, dp(96), Gravity.BOTTOM)
        )



        addView(
            BaseImageButton(context).apply {
                id = R.id.idActionView
                setButtonPadding(dp(16))
                setColorFilter(appTheme.general.headerTextColor)
                setBackgroundColor(appTheme.general.headerBgColor)
                setImageResource(R.drawable.ic_arrow_left)
                setOnClickListener {
                    // Calendar.add carries across month and year ends, e.g. 1 March minus one day
                    // gives the last day of February.
                    currentDate.add(Calendar.DATE, -1)
                    viewModel.getSalatTimes(currentDate)
                }
            },
            FrameLayout.LayoutParams(
                dp(56),
                dp(56)
            ).apply {
                topMargin = dp(56)
            }
        )

        BaseImageButton(context).also {
            it.id = R.id.idActionView2
            it.setButtonPadding(it.dp(16))
            it.setBackgroundColor(appTheme.general.headerBgColor)
            it.setImageResource(R.drawable.ic_arrow_right)
            it.setColorFilter(appTheme.general.headerTextColor)
            it.setOnClickListener {
                currentDate.add(Calendar.DATE, 1)
                viewModel.getSalatTimes(currentDate)
            }
            addView(
                it,
                FrameLayout.LayoutParams(
                    dp(56),
                    dp(56),
                    Gravity.END
                ).apply {
                    topMargin = dp(56)
                }
            )
        }

        addView(
            TopLayoutSalah(context).also {
                it.theme = appTheme
                it.id = R.id.idTopLayout
            },

            FrameLayout.LayoutParams(-1, dp(56)).apply{
                topMargin = dp(56)
                leftMargin = dp(56)
                rightMargin = dp(56)
            }
        )

        addView(
            RecyclerView(context).also {
                it.id = R.id.idRecyclerView
                it.layoutManager = LinearLayoutManager(context)
                it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                it.addItemDecoration(ItemDivider(context, appTheme))
                it.adapter = listAdapter
            },
            FrameLayout.LayoutParams(-1, -1).apply {
                // 112dp is the 56dp header plus the 56dp date row.
                topMargin = dp(112)
            }
        )

    }

    /**
     * Looked up on every read, so it always points at the current view; it is null while no view
     * exists.
     */
    private val salatTopLayout: TopLayoutSalah? get() = view?.findViewById(R.id.idTopLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The held value is applied at once, then observe delivers later changes. observe may
        // deliver the same value again, which only reassigns the same list.
        viewModel.data.also { listLiveData ->
            listLiveData.value?.let {
                onData(it)
            }
            listLiveData.observe(viewLifecycleOwner) {
                onData(it)
            }
        }

        viewModel.dateState.also { dateStateLiveData ->
            dateStateLiveData.value?.let { onDateState(it) }
            dateStateLiveData.observe(viewLifecycleOwner) {
                onDateState(it)
            }
        }

        // Reloads the day held in currentDate, not today.
        UpdatesCenter.salahChanged.observe(viewLifecycleOwner) {
            viewModel.getSalatTimes(currentDate)
        }
    }

    private fun onData(data: List<SalahNotificationTime>) {
        listAdapter.data = data
    }

    /**
     * Uses safe calls because salatTopLayout is null whenever no view exists.
     */
    private fun onDateState(dateState: DateState) {
        salatTopLayout?.title = grigorianDateTimeToTextWithWeek(dateState.aWeek, dateState.grigorian, appLang)
        salatTopLayout?.subTitle = hijriDateTimeToText(dateState.hijri, appLang)
    }


}
