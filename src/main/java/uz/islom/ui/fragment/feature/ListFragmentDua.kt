/*
 * Shows a themed list of duas inside a swipe fragment, built entirely in code rather than from a
 * layout file. getContentView builds a header with a back action and, below it, a frame holding a
 * footer, the list, a loading view and an error view, each with an id. onViewCreated wires the
 * view model's state and data streams to onState, which shows one of list, loading or error, and
 * to onData, which fills the adapter. Both streams must be observed before viewModel.onCreate()
 * runs so that its first emissions are handled.
 */
package uz.islom.ui.fragment.feature

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Dua
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterDua
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.feature.ViewModelDua

class ListFragmentDua : BaseFragmentSwipe() {

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle state.
         */
        fun newInstance() = ListFragmentDua()
    }

    /**
     * Lazy so that theme and language are read when the list is first built, not at fragment
     * construction. Taps route through the activity's navigation manager, and are ignored if the
     * host is not an ActivityMain.
     */
    private val listAdapter by lazy {
        ListAdapterDua {
            (activity as? ActivityMain)?.navigationManager?.goToDua(it)
        }.apply {
            theme = appTheme
            lang = appLang
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation and configuration changes, and onViewCreated reattaches to the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ViewModelDua::class.java)
    }

    /**
     * The ids set here are how onState later finds these views with findViewById.
     */
    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTitle(Feature.DUA.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
            // Content area below the header: footer, list, loading and error views stacked
            addView(FrameLayout(context).apply {
                // The footer is the first child, so the list, loading and error views added after
                // it are drawn above it and fill the frame.
                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
                addView(RecyclerView(context).apply {
                    id = R.id.idRecyclerView
                    layoutManager = LinearLayoutManager(context)
                    // Platform overscroll is turned off because the decorator set up two lines
                    // below supplies the overscroll effect.
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = listAdapter
                    addItemDecoration(ItemDivider(context, appTheme, 0))
                    OverScrollDecoratorHelper.setUpOverScroll(this, 0)
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(LayoutLoading(context).apply {
                    id = R.id.idLoadingView
                    setTheme(appTheme)
                    visibility = View.GONE
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                addView(LayoutError(context).apply {
                    id = R.id.idErrorView
                    setTheme(appTheme)
                    visibility = View.GONE
                    // Retrying from the error view asks the view model to update.
                    setUpRefreshAction {
                        viewModel.update()
                    }
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                // Matches the 56dp header height so the content frame starts right under the
                // header.
                topMargin = dp(56)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value already held is applied at once, and the observer then handles later changes
        // while the view lifecycle is active.
        viewModel.state.apply {
            value?.let {
                onState(it)
            }
            observe(viewLifecycleOwner) {
                onState(it)
            }
        }
        viewModel.data.apply {
            value?.let {
                onData(it)
            }
            observe(viewLifecycleOwner) {
                onData(it)
            }
        }
        // Called after both observers are attached so that the states and data it triggers reach
        // onState and onData.
        viewModel.onCreate()
    }

    /**
     * Exactly one of the three views ends up visible; for example LOADING hides the list and the
     * error view and shows the loader, and any state other than LOADING or ERROR shows the list.
     * Each lookup goes through view?, so a call with no view does nothing.
     */
    private fun onState(state: DataState) {
        when (state) {
            DataState.LOADING -> {
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.VISIBLE
            }
            DataState.ERROR -> {
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The adapter's list is replaced in full, and only then is viewModel.refresh() called.
     */
    private fun onData(data: List<Dua>) {
        listAdapter.data = data
        viewModel.refresh()
    }
}
