/*
 * Shows a screen listing holidays, with a header and back action, a scrollable body, and loading
 * and error overlays. The body holds a top "today" cell, a RecyclerView of holidays and a footer.
 * onViewCreated subscribes to three ViewModelHoliday streams. state decides which of content,
 * loading or error is visible, data fills the adapter, and today fills the top cell. Tapping a
 * holiday opens a single-choice dialog whose pick goes to viewModel.markHoliday. Views are found
 * by id on each update, so an update that arrives while there is no view changes nothing.
 */
package uz.islom.ui.fragment.feature

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.hijriDateTimeToText
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.HolidayReminder
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterHoliday
import uz.islom.ui.cell.feature.CellHoliday
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import uz.islom.ui.decoration.overscroll.NestedScrollViewOverScrollDecorAdapter
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.feature.ViewModelHoliday

// Bayramlarning umumiy ro'yxatini ko'rsatadigan fragment
class ListFragmentHoliday : BaseFragmentSwipe() {
    companion object {
        /**
         * Takes no arguments and returns a plain new fragment with no Bundle.
         */
        fun newInstance(): ListFragmentHoliday {
            return ListFragmentHoliday()
        }
    }

    // Bayramlar ro'yxati: bir marta yaratiladi (lazy)
    private val listAdapter: ListAdapterHoliday by lazy {
        // Bayram bosilganda eslatma turini tanlash dialogi
        ListAdapterHoliday({ item ->
            val types = arrayListOf(
                HolidayReminder.NONE,
                HolidayReminder.SHORT,
                HolidayReminder.MIDDLE,
                HolidayReminder.LONG,
            )
            // The checked option is the one whose id matches the holiday's current reminder; if
            // none matches, indexOfFirst gives -1 and nothing is checked. The options run NONE,
            // SHORT, MIDDLE, LONG, so which = 2 picks MIDDLE.
            AlertDialog.Builder(requireContext())
                .setTitle(appLang.feature.holidayTitle)
                .setSingleChoiceItems(types.map { it.name.getText(appLang) }.toTypedArray(), types.indexOfFirst { it.id == item.reminder.id }) { dialog, which ->
                    types.getOrNull(which)?.let {
                        viewModel.markHoliday(item, it)
                        dialog.dismiss()
                    }
                }
                .show()
        }).also {
            // Language and theme are set once, when the lazy adapter is first used, from the
            // values appLang and appTheme hold at that moment.
            it.lang = appLang
            it.theme = appTheme
        }
    }

    // ViewModel — bayramlar ro'yxati va bugungi sana
    private val viewModel: ViewModelHoliday by lazy {
        // ViewModelProvider(this) scopes the ViewModel to this fragment, not to the activity.
        ViewModelProvider(this)[ViewModelHoliday::class.java]
    }

    /**
     * The header is dp(56) high, and the body gets a top margin of dp(56), so the body starts just
     * below the header.
     */
    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            // Header layout
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTitle(Feature.HOLIDAY.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
            // Body layout
            addView(FrameLayout(context).apply {
                addView(FrameLayout(context).apply {
                    id = R.id.idContentView
                    // Footer layout
                    addView(LayoutFooter(context).apply {
                        id = R.id.idFooterLayout
                        setTheme(this@ListFragmentHoliday.appTheme)
                    }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
                    addView(NestedScrollView(context).apply {
                        // Attaches the bounce effect to the scroll view; the returned decorator is
                        // not kept.
                        VerticalOverScrollBounceEffectDecorator(NestedScrollViewOverScrollDecorAdapter(this))
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            // The top cell starts with hasTop false; onData sets hasBottom to true
                            // once a non-empty list arrives.
                            addView(CellHoliday(context).apply {
                                id = R.id.idTopLayout
                                appTheme = this@ListFragmentHoliday.appTheme
                                hasTop = false
                                isToday = true
                            }, LinearLayout.LayoutParams(MATCH_PARENT, dp(96)))
                            addView(RecyclerView(context).apply {
                                id = R.id.idRecyclerView
                                // With WRAP_CONTENT height inside the NestedScrollView, the outer
                                // view does the scrolling, so the today cell scrolls together with
                                // the list.
                                isNestedScrollingEnabled = true
                                layoutManager = LinearLayoutManager(context)
                                adapter = listAdapter
                                overScrollMode = View.OVER_SCROLL_NEVER
                            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                // The loading and error overlays are added after the content wrapper, so they draw
                // above it when shown; both start GONE until onState runs.
                addView(LayoutLoading(context).apply {
                    id = R.id.idLoadingView
                    setTheme(this@ListFragmentHoliday.appTheme)
                    visibility = View.GONE
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(LayoutError(context).apply {
                    id = R.id.idErrorView
                    setTheme(this@ListFragmentHoliday.appTheme)
                    visibility = View.GONE
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topMargin = dp(56)
            })
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    // Ma'lumotlarni kuzatuvga olish
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holatni kuzatish
        viewModel.state.also {
            it.value?.let(::onState)
        }.observe(viewLifecycleOwner, ::onState)
        // Ma'lumotlarni kuzatish
        viewModel.data.also {
            it.value?.let(::onData)
        }.observe(viewLifecycleOwner, ::onData)
        // Bugungi sanani kuzatish
        viewModel.today.also {
            it.value?.let(::bindDate)
        }.observe(viewLifecycleOwner, ::bindDate)
    }

    // Holatga qarab UI ni yangilash
    private fun onState(state: DataState) {
        // Each branch leaves exactly one of content, loading and error visible; every DataState
        // other than ERROR and LOADING shows the content.
        when (state) {
            // Xatolik holati
            DataState.ERROR -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.VISIBLE
            }
            // Yuklash holati
            DataState.LOADING -> {
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.VISIBLE
            }
            // Boshqa holatlar: ro'yxatni ko'rsatish
            else -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.VISIBLE
            }
        }
    }

    // Bayramlar ro'yxatini yangilash
    private fun onData(data: List<Holiday>) {
        // hasBottom is only ever set to true here, so a later empty list leaves the top cell's
        // bottom part as it was.
        listAdapter.data = data
        if (data.isNotEmpty()) {
            view?.findViewById<CellHoliday>(R.id.idTopLayout)?.hasBottom = true
        }
        // Each delivered list, empty or not, calls viewModel.refresh().
        viewModel.refresh()
    }

    // Bugungi sanani UI ga bog'lash
    private fun bindDate(dateState: DateState) {
        // Fills the top cell from dateState: the Gregorian day, the month's full name in appLang,
        // the Hijri date as text, and the "today" label.
        view?.findViewById<CellHoliday>(R.id.idTopLayout)?.apply {
            isToday = true
            grigorianDate = dateState.grigorian.day
            grigorianMonth = dateState.grigorian.month.full.getText(appLang)
            hijri = hijriDateTimeToText(dateState.hijri, appLang)
            name = appLang.feature.today
        }
    }
}
