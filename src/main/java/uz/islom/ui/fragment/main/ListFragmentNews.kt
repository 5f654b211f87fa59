/*
 * Builds a news list screen in code. It has a header with a back action, and below it a frame that
 * stacks a footer, a recycler list, a loading view and an error view. When the view is created, it
 * resets the unread-news count and binds the view model's state and data to the screen. It applies
 * their current values first, then observes them for the view's lifetime. State decides which one
 * of list, loading view or error view is visible, and data replaces the adapter's list.
 */
package uz.islom.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.android.utils.context.openActivity
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.News
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterNews
import uz.islom.ui.decoration.VerticalSpaceItemDecoration
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.ui.news.NewsActivity
import uz.islom.vm.feature.ViewModelNewsList

class ListFragmentNews : BaseFragmentSwipe() {

  /**
   * Created on first use, taking appTheme and appLang as they are at that moment. Tapping an item
   * opens NewsActivity with the item's id under the "id" extra.
   */
  private val listAdapter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    ListAdapterNews { openActivity(NewsActivity::class) { newsIntent -> newsIntent.putExtra("id", it.id) } }.apply {
      theme = appTheme
      lang = appLang
    }
  }

  /**
   * ViewModelProvider(this) scopes the view model to this fragment, so it outlives recreations of
   * the fragment's view.
   */
  private val viewModel: ViewModelNewsList by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    ViewModelProvider(this).get(ViewModelNewsList::class.java)
  }

  override fun getContentView(c: Context): View = FrameLayout(c).apply {
    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    addView(LayoutHeader(context).apply {
      id = R.id.idHeaderLayout
      setTitle(Feature.NEWS.fullName.getText(appLang))
      setTheme(appTheme)

      // Back goes through ActivityMain's navigation manager. If the host is not ActivityMain, the
      // cast yields null and the tap does nothing.
      setUpBackAction { (activity as? ActivityMain)?.navigationManager?.navigateBack(activity) }
    }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))

    // content area below the header
    addView(FrameLayout(context).apply {

      addView(LayoutFooter(context).apply {
        id = R.id.idFooterLayout
        setTheme(appTheme)
      }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))

      // FrameLayout draws later children on top, so the list covers the footer where they overlap.
      // The loading and error views, added after it, cover the list when visible.
      addView(RecyclerView(context).apply {
        id = R.id.idRecyclerView
        layoutManager = LinearLayoutManager(context)
        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = listAdapter

        addItemDecoration(VerticalSpaceItemDecoration(
          topOfFirstItem = dp(8),
          topOfItem = dp(4),
          bottomOfLastItem = dp(8),
          bottomOfItem = dp(4)
        ))

        // Adds a bounce effect in place of the platform edge glow, which is turned off above.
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
        // Refresh from the error view asks the view model to reload. The new state then arrives
        // through the observer below.
        setUpRefreshAction { viewModel.update() }
      }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
      // Equals the header's 56dp height, so the content starts below the header instead of under
      // it.
      topMargin = dp(56)
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Opening this screen sets the app's unread-news count to zero.
    IslomUzApp.instance.setUnReadNewsCount(0)

    // The current value is applied at once, and observe may deliver it again once started. onState
    // only sets visibilities, so a repeat changes nothing.
    viewModel.state.also { state ->
      state.value?.let(::onState)
      state.observe(viewLifecycleOwner, Observer { onState(it) })
    }

    viewModel.data.also { data ->
      data.value?.let(::onData)
      data.observe(viewLifecycleOwner, Observer { onData(it) })
    }
  }

  /**
   * view is null before the view exists or after it is destroyed, and the ?. calls then skip the
   * change. Any state other than ERROR or LOADING shows the list.
   */
  private fun onState(state: DataState) {
    when(state) {
      DataState.ERROR -> {
        view?.findViewById<View>(R.id.idLoadingView)?.visibility = GONE
        view?.findViewById<View>(R.id.idRecyclerView)?.visibility = GONE
        view?.findViewById<View>(R.id.idErrorView)?.visibility = VISIBLE
      }
      DataState.LOADING -> {
        view?.findViewById<View>(R.id.idRecyclerView)?.visibility = GONE
        view?.findViewById<View>(R.id.idErrorView)?.visibility = GONE
        view?.findViewById<View>(R.id.idLoadingView)?.visibility = VISIBLE
      }
      else -> {
        view?.findViewById<View>(R.id.idLoadingView)?.visibility = GONE
        view?.findViewById<View>(R.id.idErrorView)?.visibility = GONE
        view?.findViewById<View>(R.id.idRecyclerView)?.visibility = VISIBLE
      }
    }
  }

  private fun onData(data: List<News>) {
    // Each emission replaces the adapter's list as a whole.
    listAdapter.data = data
  }

  companion object {
    fun newInstance() = ListFragmentNews()
  }
}
