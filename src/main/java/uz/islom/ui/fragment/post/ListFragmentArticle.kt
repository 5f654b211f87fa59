/*
 * Shows a paged, pull-to-refresh list of articles for one post category, with content, loading and
 * error layers stacked in one frame. The category comes from fragment arguments, and getData hands
 * it to the view model. Four LiveData streams then drive the screen: state picks the visible
 * layer, refreshState drives the swipe spinner, localData fills the adapter and starts either a
 * first load or a background refresh, and globalData replaces the adapter contents. Scrolling near
 * the end requests the next page, and tapping an item opens the article screen with its site and
 * article ids.
 */
package uz.islom.ui.fragment.post

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import uz.android.utils.context.openActivity
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Article
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.RefreshState
import uz.islom.ui.adapter.post.ListAdapterArticle
import uz.islom.ui.article.SiteArticleActivity
import uz.islom.ui.decoration.EndlessScrollListener
import uz.islom.ui.decoration.VerticalSpaceItemDecoration
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.post.ViewModelArticleList

class ListFragmentArticle : BaseFragmentTab() {

    companion object {
        /**
         * The category is stored under the "category" key that the category property reads back,
         * so it survives the fragment being recreated from its arguments.
         */
        fun newInstance(category: PostCategory): ListFragmentArticle {
            val article = ListFragmentArticle()
            val bundle = Bundle()
            bundle.putParcelable("category", category)
            article.arguments = bundle
            return article
        }
    }

    /**
     * Built on first access, so appTheme and appLang are read at that moment rather than when the
     * fragment is constructed.
     */
    private val listAdapter by lazy {
        ListAdapterArticle(onItemClickedAction = { article ->
            openActivity(SiteArticleActivity::class) {
                it.putExtra("site_id", article.site.id)
                it.putExtra("article_id", article.id)
            }
        }).apply {
            theme = appTheme
            lang = appLang
        }
    }

    val viewModel by lazy {
        ViewModelProvider(this).get(ViewModelArticleList::class.java)
    }

    /**
     * Null when there are no arguments or no "category" entry; every caller goes through ?.let, so
     * a missing category quietly skips loading, refreshing and paging.
     */
    val category by lazy {
        arguments?.getParcelable<PostCategory>("category")
    }

    /**
     * Shared by startup and by the error layer's retry action.
     */
    private fun getData() {
        category?.let { viewModel.initialize(it) }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            addView(SwipeRefreshLayout(context).apply {
                id = R.id.idContentView

                val linearLayoutManager = LinearLayoutManager(context)
                // A manual swipe passes true with the category's site id and its own id, while
                // onData passes false for its automatic refresh.
                setOnRefreshListener { category?.let { viewModel.refresh(true, it.site.id, it.id) } }
                addView(RecyclerView(context).apply {
                    id = R.id.idRecyclerView
                    layoutManager = linearLayoutManager
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = listAdapter
                    clipToPadding = false
                    addItemDecoration(VerticalSpaceItemDecoration(dp(8), dp(4), dp(8), dp(4)))
                    // Loads the next page when the list is scrolled near its end
                    addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
                        // The page and totalItemsCount values are ignored; the category check only
                        // gates the call, since loadAfter takes no arguments.
                        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                            category?.let {
                                viewModel.loadAfter()
                            }

                        }
                    })
                }, ViewGroup.LayoutParams(-1, -1))

            }, FrameLayout.LayoutParams(-1, -1))
            // The loading and error layers cover the content and stay hidden until onState shows
            // one of them.
            addView(LayoutLoading(context).apply {
                id = R.id.idLoadingView
                setTheme(appTheme)
                visibility = View.GONE
            }, FrameLayout.LayoutParams(-1, -1))
            addView(LayoutError(context).apply {
                id = R.id.idErrorView
                setTheme(appTheme)
                setLang(appLang)
                visibility = View.GONE
                setUpRefreshAction {
                    getData()
                }
            }, FrameLayout.LayoutParams(-1, -1))

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each stream's current value is applied at once. LiveData's observe also delivers the
        // latest value when the view lifecycle starts, so a handler can see the same value twice.
        viewModel.state.let {
            it.value?.let { onState(it) }
            it.observe(viewLifecycleOwner, { state ->
                onState(state)
            })
        }
        viewModel.refreshState.let {
            it.value?.let { onRefreshState(it) }
            it.observe(viewLifecycleOwner, { state ->
                onRefreshState(state)
            })
        }
        viewModel.localData.let {
            it.value?.let { onData(it) }
            it.observe(viewLifecycleOwner, { data ->
                onData(data)
            })
        }
        viewModel.globalData.let {
            it.value?.let { onGlobalData(it) }
            it.observe(viewLifecycleOwner, { data ->
                onGlobalData(data)
            })
        }

        // Called after the observers are attached, so whatever initialize publishes reaches the
        // handlers.
        getData()

    }

    private fun onState(state: DataState) {
        // ERROR shows only the error layer, LOADING only the loading layer, and any other state
        // only the content. All three views are set each time, so one layer is visible at a time.
        // If the view is already gone, nothing happens.
        when(state) {
            DataState.ERROR -> {
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
            }
            DataState.LOADING -> {
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
            }
            else -> {
                view?.findViewById<View>(R.id.idContentView)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
            }
        }
    }

    /**
     * An empty list triggers loadFirst. A non-empty list, say 20 stored articles, is shown at once
     * and then refreshed in the background with refresh(false, siteId, categoryId).
     */
    private fun onData(data: List<Article>) {
        listAdapter.data = data
        if (data.isEmpty()) {
            viewModel.loadFirst()
        } else {
            category?.let { viewModel.refresh(false, it.site.id, it.id) }
        }
    }


    /**
     * Unlike onData, this only replaces the adapter contents and starts no loading.
     */
    private fun onGlobalData(data: List<Article>) {
        listAdapter.data = data
    }

    private fun onRefreshState(state: RefreshState) {
        // idContentView is the SwipeRefreshLayout, so its spinner shows only while the state
        // equals REFRESHING.
        view?.findViewById<SwipeRefreshLayout>(R.id.idContentView)?.isRefreshing = state == RefreshState.REFRESHING
    }
}
