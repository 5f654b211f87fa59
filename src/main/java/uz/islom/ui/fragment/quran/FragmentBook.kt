/*
 * Shows the Quran as a swipeable book with one child page fragment per Page, under a header that
 * has a back action and a tappable page-number label. ViewModelPage supplies two streams: a
 * DataState, which decides whether the error view, the loading view or the pager is visible, and
 * the list of pages, which builds the pager adapter and jumps to the page given in the arguments.
 * Each page selection rewrites the header label, and tapping the label opens a dialog of three
 * digit pickers. Those pickers are combined into a page number and the pager moves to it.
 */
package uz.islom.ui.fragment.quran

import android.content.Context
import android.os.Bundle
import android.view.Gravity.BOTTOM
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.VERTICAL
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.DataState.ERROR
import uz.islom.model.entity.data.DataState.LOADING
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.QuranReaderState
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.decoration.BookFlipPageTransformer
import uz.islom.ui.fragment.base.BaseFragmentPager
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.ui.layout.LayoutQuranReaderController
import uz.islom.vm.quran.ViewModelPage

class FragmentBook : BaseFragmentPager() {

    private val viewModel: ViewModelPage by lazy { ViewModelProvider(this)[ViewModelPage::class.java] }
    /**
     * One-based page number to open first. The fallback 1 applies only when the fragment has no
     * arguments bundle at all; newInstance always supplies the key.
     */
    private val page: Int by lazy { arguments?.getInt("page") ?: 1 }

    /**
     * Built once on first use and null while the fragment has no context. The three pickers hold
     * the hundreds, tens and ones digits of a page number. Their view ids are how they are found
     * again later, both by the picker properties below and by goToPageDialog.
     */
    private val pageDialog: AlertDialog? by lazy {
        this@FragmentBook.context?.let { context ->
            AlertDialog.Builder(context).setView(LinearLayout(context).apply {
                orientation = VERTICAL
                addView(LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    weightSum = 3f
                    addView(
                        NumberPicker(context).apply {
                            id = R.id.idActionView
                            minValue = 0
                            maxValue = 6
                            setOnValueChangedListener { _, _, i1 ->
                                onValueChange(1, i1)
                            }
                        }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
                    )
                    addView(NumberPicker(context).apply {
                        id = R.id.idActionView2
                        minValue = 0
                        maxValue = 9
                        setOnValueChangedListener { _, _, i1 ->
                            onValueChange(2, i1)
                        }
                    }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
                    addView(NumberPicker(context).apply {
                        id = R.id.idActionView3
                        // The ones digit starts at a minimum of 1 because the other two pickers
                        // start at 0, and a 0 here would compose page 0. onValueChange lowers the
                        // minimum to 0 once a higher digit is non-zero.
                        minValue = 1
                        maxValue = 9
                        setOnValueChangedListener { _, _, i1 ->
                            onValueChange(3, i1)
                        }
                    }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
                }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }).setTitle(appLang.quran.goPageTitle)
                .setPositiveButton(appLang.quran.goPage) { dialog, _ ->
                    dialog.dismiss()
                    // The pickers belong to the same cached dialog instance, so their values can
                    // still be read after it is dismissed.
                    goToPageDialog()
                }.create()
        }
    }

    /**
     * Resolved once from the cached dialog, so later calls always reach the pickers of that same
     * dialog.
     */
    private val numberPickerHundred: NumberPicker? by lazy { pageDialog?.findViewById(R.id.idActionView) }
    private val numberPickerTen: NumberPicker? by lazy { pageDialog?.findViewById(R.id.idActionView2) }
    private val numberPicker: NumberPicker? by lazy { pageDialog?.findViewById(R.id.idActionView3) }

    /**
     * The header is 56dp tall and pinned to the top. Below it, the error view, the loading view
     * and the pager column are stacked in one frame, and onState shows only one of them at a time.
     */
    override fun getContentView(c: Context): View = FrameLayout(c).apply {
        setBackgroundColor(appTheme.quran.bgColor)
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(
            LayoutHeader(c).apply {
                id = R.id.idHeaderLayout
                setTitle(Feature.QURAN.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.let {
                        it.navigationManager?.navigateBack(activity)
                    }
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56))
        )
        addView(FrameLayout(c).apply {
            addView(
                LayoutError(c).apply {
                    id = R.id.idErrorView
                    setTheme(appTheme)
                    visibility = GONE
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
            addView(
                LayoutLoading(c).apply {
                    id = R.id.idLoadingView
                    setTheme(appTheme)
                    visibility = GONE
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
            addView(LinearLayout(c).apply {
                orientation = VERTICAL
                gravity = BOTTOM
                addView(
                    ViewPager(c).apply {
                        id = R.id.idViewPager
                        // Rotating the pager 180 degrees mirrors it on screen, so a swipe that
                        // advances the position moves the opposite way from an unrotated pager.
                        rotation = 180f
                        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                            override fun onPageSelected(position: Int) {
                                // The position is used as an index into the view model's current
                                // page list, which is the same list the adapter was built from in
                                // onData.
                                viewModel.data.value?.get(position)?.let {
                                    onPage(it)
                                }
                            }
                        })
                        // Passing true reverses the pager's child drawing order while the flip
                        // transformer animates the pages, scaled by 10 percent.
                        setPageTransformer(
                            true,
                            BookFlipPageTransformer().apply {
                                setScaleAmountPercent(10f)
                                setEnableScale(true)
                            })
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
                )
                addView(
                    LayoutQuranReaderController(c).apply {
                        id = R.id.idMediaControllerLayout
                        theme = appTheme
                        // Hidden at first. onQuranReaderStateChanged shows it only while
                        // state.isPlaying is true and copies the title, subtitle and navigation
                        // flags into it.
                        visibility = GONE
                        clipToPadding = false
                        setPadding(0, 0, 0, dp(8))
                        setActions(
                            playAction = { onClickPause() },
                            nextAction = { onClickNext() },
                            prevAction = { onClickPrev() }
                        )
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, dp(72))
                )
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            // Matches the header's 56dp height so the content frame starts just below the header.
            topMargin = dp(56)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies any values the view model already holds before subscribing to later changes for
        // this view's lifecycle.
        viewModel.data.value?.let(::onData)
        viewModel.data.observe(viewLifecycleOwner, {
            onData(it)
        })
        viewModel.state.value?.let(::onState)
        viewModel.state.observe(viewLifecycleOwner, {
            onState(it)
        })
    }

    private fun onQuranReaderStateChanged(state: QuranReaderState) {
        view?.findViewById<LayoutQuranReaderController>(R.id.idMediaControllerLayout)?.let { view ->
            view.visibility = if (state.isPlaying) VISIBLE else GONE
            view.title = state.title
            view.hasNext = state.hasNext
            view.hasPrev = state.hasPrev
            view.isPlaying = state.isPlaying
            view.subtitle = state.subtitle
        }
    }

    /**
     * Exactly one of the three stacked views ends up visible. Any state other than ERROR or
     * LOADING shows the pager.
     */
    private fun onState(state: DataState) {
        when (state) {
            ERROR -> {
                view?.findViewById<View>(R.id.idErrorView)?.visibility = VISIBLE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = GONE
                view?.findViewById<View>(R.id.idViewPager)?.visibility = GONE
            }
            LOADING -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = VISIBLE
                view?.findViewById<View>(R.id.idViewPager)?.visibility = GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = GONE
            }
            else -> {
                view?.findViewById<View>(R.id.idViewPager)?.visibility = VISIBLE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = GONE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = GONE
            }
        }
    }

    /**
     * Requests a refresh, labels the header with the requested page, installs an adapter that
     * creates one FragmentPage per Page, and then selects that page. For example, page 5 labels
     * the header from data[4] and sets currentItem to 4.
     */
    private fun onData(data: List<Page>) {
        viewModel.refresh()
        onPage(data[page - 1])
        view?.findViewById<ViewPager>(R.id.idViewPager)?.let { viewPager ->
            viewPager.adapter = object :
                FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): androidx.fragment.app.Fragment =
                    data[position]
                        .let { FragmentPage.newInstance(it) }

                override fun getCount(): Int = data.size
            }
            viewPager.currentItem = page - 1
        }
    }

    /**
     * The label text comes from the language format string applied to the page number. Tapping the
     * label opens the go-to-page dialog.
     */
    private fun onPage(page: Page) {
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setUpTextAction(
            String.format(
                appLang.quran.pageNumberFormat,
                page.number
            )
        ) {
            pageDialog?.show()
        }
    }

    private fun goToPageDialog() {
        val hundreds = numberPickerHundred?.value ?: 0
        val tens = numberPickerTen?.value ?: 0
        val single = numberPicker?.value ?: 0
        // Digits 2, 1 and 5 compose 215, and the pager then moves to item 214. If all three digits
        // are 0, the takeIf fallback turns the index into 1, which is item 0.
        val index = (hundreds * 100) + (tens * 10) + single
        val actualIndex = index.takeIf { it != 0 } ?: 1
        view?.findViewById<ViewPager>(R.id.idViewPager)?.currentItem = actualIndex - 1
    }

    // Keeps the digit pickers within the valid page range (no page 0, at most 604).
    private fun onValueChange(type: Int, value: Int) {
        when (type) {
            1 -> {
                // With hundreds set to 6, tens is forced to 0 and ones is capped at 4, so 604 is
                // the highest number that can be picked. A ones value above 4 is reset to 0; for
                // example, 6, 0, 7 becomes 600.
                if (value == 6) {
                    numberPickerTen?.value = 0
                    numberPickerTen?.maxValue = 0
                    if ((numberPicker?.value ?: 0) > 4) {
                        numberPicker?.value = 0
                    }
                    numberPicker?.maxValue = 4
                } else {
                    // Only a 0 tens digit matters here. If hundreds is also 0, the ones digit is
                    // raised from 0 to 1 and held at a minimum of 1, so 000 cannot be picked.
                    // Otherwise the ones digit may be 0, as in 1, 0, 0 for page 100.
                    if (numberPickerTen?.value == 0) {
                        if (value == 0) {
                            if ((numberPicker?.value ?: 0) == 0) {
                                numberPicker?.value = 1
                            }
                            numberPicker?.minValue = 1
                        } else {
                            numberPicker?.minValue = 0
                        }
                    }
                    // Leaving hundreds 6 restores the full 0 to 9 range for the tens and ones
                    // pickers.
                    numberPickerTen?.maxValue = 9
                    numberPicker?.maxValue = 9
                }
            }
            2 -> {
                // Mirrors the hundreds case: a 0 tens digit with a 0 hundreds digit keeps the ones
                // digit at 1 or more, and any other combination lets it be 0.
                if (value == 0) {
                    if (numberPickerHundred?.value == 0) {
                        if ((numberPicker?.value ?: 0) == 0) {
                            numberPicker?.value = 1
                        }
                        numberPicker?.minValue = 1
                    } else {
                        numberPicker?.minValue = 0
                    }
                } else {
                    numberPicker?.minValue = 0
                }
            }
        }
    }

    private fun onClickNext() {

    }

    private fun onClickPause() {

    }

    private fun onClickPrev() {

    }

    companion object {
        /**
         * Stores the one-based page under the "page" key, which the page property reads back.
         */
        fun newInstance(index: Int): FragmentBook {
            return FragmentBook().apply {
                arguments = Bundle().apply {
                    putInt("page", index)
                }
            }
        }
    }
}
