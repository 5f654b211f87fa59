/*
 * Shows the app's languages as a list under a header with a back button and a footer; this screen
 * has no loading or error view. onViewCreated fills the adapter from the view model's held list
 * and then observes it for changes. Tapping a row sets the language on the app instance. The
 * language change then comes back through onLangChanged, which retitles the header and asks the
 * view model to reload, so the adapter gets a fresh list. Theme changes reach the adapter, the
 * header and the footer.
 */
package uz.islom.ui.fragment.settings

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
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.settings.ListAdapterLanguage
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.vm.ViewModelLanguage

/**
 * App language screen of the settings. Picking a row only sets the app's language; the title and
 * the selection mark follow through onLangChanged.
 */
class ListFragmentLang : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = ListFragmentLang()
    }

    /**
     * One view model per fragment, kept across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ViewModelLanguage::class.java] }

    private val listAdapter by lazy {
        // Unlike the other settings adapters, this one receives only a theme; onLangChanged never
        // passes the language to it.
        ListAdapterLanguage {
            IslomUzApp.instance.setLang(it)
        }.apply { theme = appTheme }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                // The title is the full name of Feature.SELECT_LANGUAGE in the current language;
                // onLangChanged sets it again after a switch.
                setTitle(Feature.SELECT_LANGUAGE.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
            addView(FrameLayout(context).apply {
                // The footer is added before the list, so the list is drawn above it; it is 96dp
                // tall and pinned to the bottom of the frame.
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
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                // The 56dp margin places the list directly below the 56dp header.
                topMargin = dp(56)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The held list, if any, fills the adapter at once; the observer then delivers the reloads
        // triggered by onLangChanged.
        viewModel.data.value?.let { onData(it) }
        viewModel.data.observe(viewLifecycleOwner) { onData(it) }
    }

    private fun onData(data: List<Lang>) {
        listAdapter.data = data
    }

    /**
     * The header and footer are updated only while the view exists; the adapter always gets the
     * new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        listAdapter.theme = theme
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTheme(theme)
        view?.findViewById<LayoutFooter>(R.id.idFooterLayout)?.setTheme(theme)
    }

    /**
     * The view model marks the stored language, so it is asked again once the new one is set.
     */
    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTitle(Feature.SELECT_LANGUAGE.fullName.getText(lang))
        viewModel.update()
    }
}
