/*
 * Shows the about text from ViewModelAbout as themed HTML in a WebView, with loading and error
 * layouts stacked over the same area below the header. onViewCreated feeds the current and later
 * values of the data and state LiveData into onData and onState. onState shows or hides the
 * loading and error layouts, and the error layout's refresh action calls viewModel.update().
 * onData wraps the localized text in an HTML page, loads it into the WebView, and then calls
 * viewModel.refresh().
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.lifecycle.ViewModelProvider

import uz.android.utils.view.*
import uz.islom.R
import uz.islom.ext.colour
import uz.islom.ext.dp
import uz.islom.model.entity.data.About
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.feature.ViewModelAbout

class FragmentAbout : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = FragmentAbout()
    }

    private val viewModel: ViewModelAbout by lazy {
        ViewModelProvider(this)[ViewModelAbout::class.java]
    }

    override fun getContentView(c: Context): View {
        return c.FrameLayout {
            LayoutHeader {
                id = R.id.idHeaderLayout
                setTheme(appTheme)
                setTitle(Feature.ABOUT.fullName.getText(appLang))
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity ?: return@setUpBackAction)
                }
            }.lparams(matchParent, dp(56))
            // A ScrollView around a wrap-content WebView lets long about text scroll as one page
            // beneath the 56dp header.
            ScrollView {
                LinearLayout {
                    orientation = LinearLayout.VERTICAL
                    // onData finds this WebView by idContentView, so the id must not change.
                    WebView {
                        id = R.id.idContentView
                        settings?.javaScriptEnabled = true
                        setBackgroundColor(appTheme.general.bgColor)
                        setPadding(dp(16), 0, dp(16), dp(16))
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent) {
                topMargin = dp(56)
            }
            // The loading and error layouts start hidden and fill the same space as the
            // ScrollView. Because they are added later, they draw on top of it when onState makes
            // them visible.
            LayoutLoading {
                id = R.id.idLoadingView
                visibility = View.GONE
            }.lparams(matchParent, matchParent) {
                topMargin = dp(56)
            }
            LayoutError {
                id = R.id.idErrorView
                visibility = View.GONE
                setLang(appLang)
                // A retry from the error layout goes straight to viewModel.update().
                setUpRefreshAction { viewModel.update() }
            }.lparams(matchParent, matchParent) {
                topMargin = dp(56)
            }
            lparams(matchParent, matchParent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current value is applied before observing, so a view rebuilt over an existing view
        // model shows its data at once. The observers use viewLifecycleOwner, so they end with the
        // view.
        viewModel.data.run {
            value?.let { data -> onData(data) }
            observe(viewLifecycleOwner) { data ->
                onData(data)
            }
        }
        viewModel.state.run {
            value?.let { state -> onState(state) }
            observe(viewLifecycleOwner) { state ->
                onState(state)
            }
        }
    }

    /**
     * LOADING shows the loading layout and hides the error layout, and ERROR does the reverse. Any
     * other state hides both. The safe calls skip views that are not found.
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

    private fun onData(data: About) {
        view?.findViewById<WebView>(R.id.idContentView)?.run {
            // The first argument is the base URL that the root-relative /css/element.css link
            // resolves against. The inline style caps images and iframes at 100% width with auto
            // height so they scale to the WebView. The body text comes from data.data localized
            // with getText(appLang) and sits inside a font tag coloured from the theme's text
            // colour.
            loadDataWithBaseURL(
                "https://portal.example",
                                """<html><link rel="stylesheet" type="text/css" href="/css/element.css"><style>img{ max-width:100%; height:auto;} iframe{max-width:100%; height:auto;}</style><body><font color="${appTheme.general.textColor.colour()}">${data.data.getText(appLang)}</font></body></html>""",
                "text/html",
                "UTF-8",
                null
            )
        }
        // This runs after every load, including the first call from onViewCreated when the data
        // LiveData already holds a value.
        viewModel.refresh()
    }
}
