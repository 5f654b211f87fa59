/*
 * Lists other apps offered by the server under a header with a back button. The content frame
 * stacks a footer, the list, a loading view and an error view, and only one of the last three is
 * visible at a time. onViewCreated applies any state and offers the view model already holds, then
 * observes both streams. Every data emission refills the adapter and also asks the view model to
 * refresh. Tapping a row hands the offer's url to the system as a view intent. The error view's
 * retry calls update.
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Offer
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterOffer
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.ViewModelOffer

/**
 * Other apps offered by the server; a row opens the offer's link.
 */
class FragmentOffer : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = FragmentOffer()
    }

    /**
     * The view model is scoped to this fragment, so the list and its state survive a configuration
     * change.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ViewModelOffer::class.java] }

    private val listAdapter by lazy {
        ListAdapterOffer {
            // ACTION_VIEW with the parsed url leaves the choice of handling app to the system.
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url)))
        }.apply {
            theme = appTheme
            lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                // The title is the full name of Feature.APPS in the current language;
                // onLangChanged sets it again in the same way.
                setTitle(Feature.APPS.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
            addView(FrameLayout(context).apply {
                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
                addView(RecyclerView(context).apply {
                    id = R.id.idRecyclerView
                    layoutManager = LinearLayoutManager(context)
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
                    setLang(appLang)
                    visibility = View.GONE
                    // Retry asks the view model to load again; the outcome arrives through the
                    // state and data observers.
                    setUpRefreshAction { viewModel.update() }
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                // The 56dp top margin matches the header's height, so the list begins below the
                // header.
                topMargin = dp(56)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applying the held state first shows the correct view at once; the observer then tracks
        // later changes.
        viewModel.state.value?.let { onState(it) }
        viewModel.state.observe(viewLifecycleOwner) { onState(it) }
        // Because onData also calls refresh, the held value applied here and each later emission,
        // including the observer's first delivery, each send a refresh request.
        viewModel.data.value?.let { onData(it) }
        viewModel.data.observe(viewLifecycleOwner) { onData(it) }
    }

    /**
     * Exactly one of the loading, error and list views is visible after each call.
     */
    private fun onState(state: DataState) {
        // Any state other than ERROR and LOADING shows the list.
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
     * The stored offers are shown first; refresh then reloads them from the server only when the
     * repository says they are old.
     */
    private fun onData(data: List<Offer>) {
        listAdapter.data = data
        viewModel.refresh()
    }

    /**
     * The header and footer are updated only while the view exists; the adapter always takes the
     * new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        listAdapter.theme = theme
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTheme(theme)
        view?.findViewById<LayoutFooter>(R.id.idFooterLayout)?.setTheme(theme)
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        // The adapter gets the new language, and the header title is rebuilt from the same feature
        // name.
        listAdapter.lang = lang
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTitle(Feature.APPS.fullName.getText(lang))
    }
}
