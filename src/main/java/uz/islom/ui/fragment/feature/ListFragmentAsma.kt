/*
 * Shows the Asma list screen: a header with a back action above a frame holding a footer, a
 * RecyclerView of Asma items, and loading and error overlays. ViewModelAsma publishes a DataState
 * stream that decides which of list, loading and error is visible, and a data stream whose lists
 * go to the adapter. Tapping an item asks the main activity's navigation manager to open that
 * item, and the error view's refresh action calls viewModel.update(). All views are reached again
 * by resource id, so handlers do nothing while the fragment has no view.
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
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterAsma
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.feature.ViewModelAsma

class ListFragmentAsma : BaseFragmentSwipe() {

    /**
     * Built once per fragment instance and reused when the view is recreated; theme and language
     * are assigned only here, so a later reassignment of appTheme or appLang does not reach the
     * adapter. If the host activity is not ActivityMain, an item tap does nothing.
     */
    private val listAdapter: ListAdapterAsma by lazy {
        ListAdapterAsma { item ->
            (activity as? ActivityMain)?.navigationManager?.goToAsma(item)
        }.apply {
            theme = appTheme
            lang = appLang
        }
    }

    private val viewModel by lazy { ViewModelProvider(this)[ViewModelAsma::class.java] }

    override fun getContentView(c: Context): View {
        val layout = FrameLayout(c).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
        layout.addView(LayoutHeader(layout.context).apply {
            id = R.id.idHeaderLayout
            setTitle(Feature.CREATOR.ASMA.fullName.getText(appLang))
            setTheme(appTheme)
            setUpBackAction { (activity as? ActivityMain)?.navigationManager?.navigateBack(activity) }
        }, FrameLayout.LayoutParams(MATCH_PARENT, layout.dp(56)))
        // This frame starts 56dp down so the list and overlays never sit under the header; its
        // children are drawn in add order, so the footer lies beneath the list.
        layout.addView(FrameLayout(layout.context).apply {
            addView(LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
            // The platform overscroll glow is turned off and overscroll is handed to
            // OverScrollDecoratorHelper instead.
            addView(RecyclerView(context).apply {
                id = R.id.idRecyclerView
                layoutManager = LinearLayoutManager(context)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = listAdapter
                addItemDecoration(ItemDivider(context, appTheme, 0))
                OverScrollDecoratorHelper.setUpOverScroll(this, 0)
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            // The loading and error overlays are added after the list so they draw on top of it,
            // and both start hidden until onState picks one.
            addView(LayoutLoading(context).apply {
                id = R.id.idLoadingView
                setTheme(appTheme)
                visibility = View.GONE
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(LayoutError(context).apply {
                id = R.id.idErrorView
                visibility = View.GONE
                // Retrying from the error view asks the model to load again.
                setUpRefreshAction { viewModel.update() }
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = layout.dp(56)
        })
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State is applied before data, and reading value first shows what the model already holds
        // at once; observe also delivers the current value when the owner starts, so each handler
        // can run twice for the same value.
        viewModel.state.value?.let { onState(it) }
        viewModel.state.observe(viewLifecycleOwner) { onState(it) }
        viewModel.data.value?.let { onData(it) }
        viewModel.data.observe(viewLifecycleOwner) { onData(it) }
    }

    /**
     * After every call exactly one of loading, error and list is visible. For example, LOADING
     * hides the list and error and shows the loading view, while any state other than ERROR or
     * LOADING shows the list.
     */
    private fun onState(state: DataState) {
        when (state) {
            DataState.ERROR -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.VISIBLE
            }
            DataState.LOADING -> {
                view?.findViewById<View>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idRecyclerView)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs for the current value in onViewCreated and for each later emission, so the adapter
     * holds the latest list published by the model, and refresh is called after every hand-off.
     */
    private fun onData(data: List<Asma>) {
        listAdapter.data = data
        viewModel.refresh()
    }

    companion object {
        fun newInstance(): ListFragmentAsma {
            return ListFragmentAsma()
        }
    }
}
