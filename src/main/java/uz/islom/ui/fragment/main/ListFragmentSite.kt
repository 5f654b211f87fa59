/*
 * Shows a three-column grid of sites followed by an extra "saved" tile, with loading and error
 * layers stacked over the list in one FrameLayout. getContentView builds the three views and gives
 * them ids. onState later finds the views by those ids and shows exactly one of them.
 * onViewCreated applies the view model's current state and data, observes both for later changes,
 * and then asks for an update. onData copies each site list it receives, appends the saved tile
 * and hands the result to the adapter. Theme and language changes are passed straight to the
 * adapter.
 */
package uz.islom.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.android.utils.context.openActivity
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Site
import uz.islom.model.entity.data.Theme
import uz.islom.ui.adapter.post.ListAdapterSite
import uz.islom.ui.article.ArticleCategoriesActivity
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.decoration.GridDecoration
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.post.ViewModelSite

class ListFragmentSite : BaseFragmentTab() {

    companion object {
        fun newInstance() = ListFragmentSite()
    }

    /**
     * The first callback opens the article categories screen with the tapped site's id and its
     * name in the current app language. The second callback goes to the saved screen through the
     * main activity's navigation manager, and does nothing if another activity hosts this
     * fragment.
     */
    private val listAdapter: ListAdapterSite by lazy {
        ListAdapterSite({ site ->
            openActivity(ArticleCategoriesActivity::class) {
                it.putExtra("id", site.id)
                it.putExtra("title", site.name.getText(appLang))
            }
        }, {
            (this@ListFragmentSite.activity as? ActivityMain)?.navigationManager?.goToSaved()
        }).also {
            it.theme = appTheme
            it.lang = appLang
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so its state and data
     * outlive a recreated view.
     */
    private val viewModel: ViewModelSite by lazy {
        ViewModelProvider(this).get(ViewModelSite::class.java)
    }

    override fun getContentView(c: Context): View = FrameLayout(c).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // onState finds this view and the two layers below through their ids, so changing an id
        // breaks the visibility switching.
        val recyclerView = RecyclerView(context).apply {
            id = R.id.idRecyclerView
            val spanCount = 3
            layoutManager = GridLayoutManager(context, spanCount)
            overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = true
            adapter = listAdapter
            // The layout manager and the decoration share spanCount, so the spacing matches the
            // number of columns.
            addItemDecoration(GridDecoration(dp(16), spanCount, dp(1)))
            OverScrollDecoratorHelper.setUpOverScroll(this, 0)
            setPadding(dp(16), 0, dp(16), 0)
        }
        addView(recyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // The loading and error layers are added after the list, so they draw above it. Both stay
        // hidden until the first state arrives.
        val layoutLoading = LayoutLoading(context).apply {
            id = R.id.idLoadingView
            setTheme(appTheme)
            isVisible = false
        }
        addView(layoutLoading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val layoutError = LayoutError(context).apply {
            id = R.id.idErrorView
            setTheme(appTheme)
            isVisible = false
            // The retry action on the error layer asks the view model for a new update.
            setUpRefreshAction {
                viewModel.update()
            }
        }
        addView(layoutError, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each current value is applied right away before observing starts, so a recreated view
        // shows the latest state and data at once.
        viewModel.state.value?.let { onState(it) }
        viewModel.state.observe(viewLifecycleOwner) { onState(it) }
        viewModel.data.value?.let { onData(it) }
        viewModel.data.observe(viewLifecycleOwner) { onData(it) }
        viewModel.update()
    }

    /**
     * ERROR and LOADING each show their own layer, and any other state shows the list. The view
     * lookups give null before the view exists, so the calls then do nothing.
     */
    private fun onState(state: DataState) {
        when (state) {
            DataState.ERROR -> {
                view?.findViewById<View>(R.id.idLoadingView)?.isVisible = false
                view?.findViewById<View>(R.id.idRecyclerView)?.isVisible = false
                view?.findViewById<View>(R.id.idErrorView)?.isVisible = true
            }
            DataState.LOADING -> {
                view?.findViewById<View>(R.id.idRecyclerView)?.isVisible = false
                view?.findViewById<View>(R.id.idErrorView)?.isVisible = false
                view?.findViewById<View>(R.id.idLoadingView)?.isVisible = true
            }
            else -> {
                view?.findViewById<View>(R.id.idLoadingView)?.isVisible = false
                view?.findViewById<View>(R.id.idErrorView)?.isVisible = false
                view?.findViewById<View>(R.id.idRecyclerView)?.isVisible = true
            }
        }
    }

    private fun onData(data: List<Site>) {
        //Add saved item
        val savedTitle = Content(
            Lang.UZ.post.saved,
            Lang.OZ.post.saved,
            Lang.EN.post.saved,
            Lang.RU.post.saved
        )
        val savedFilter = Site(-1L, savedTitle, "sites/saved.png", "", "", "", "", "", 100)

        // The list is copied so that appending does not change the view model's list. For example,
        // 5 sites give 6 items, with the saved tile last.
        val list = ArrayList<Site>(data)
        list += savedFilter

        listAdapter.data = list

        viewModel.refresh()
    }

    /**
     * The adapter created its theme and language at construction, so later changes must be pushed
     * here and in onLangChanged.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        listAdapter.theme = theme
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        listAdapter.lang = lang
    }

}
