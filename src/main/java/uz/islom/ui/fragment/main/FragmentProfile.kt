/*
 * Builds the profile tab as a full-screen frame with a fixed-height header showing the app name
 * and version, and below it a list of feature rows. Theme and language come from the base tab's
 * appTheme and appLang, which feed both the header and the lazily built list adapter. A tap on a
 * row either opens the system share chooser or hands the feature to the main activity's navigation
 * manager. The onThemeChanged and onLangChanged callbacks push new values into the adapter and
 * find the header and list again by their view ids to refresh them.
 */
package uz.islom.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.islom.R
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.feature.ListAdapterProfileFeature
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.TopLayoutProfile

class FragmentProfile : BaseFragmentTab() {

    companion object {
        fun newInstance(): FragmentProfile {
            return FragmentProfile()
        }
    }

    /**
     * Built on first access, so the theme and language it starts with are whatever appTheme and
     * appLang hold at that moment; later changes reach it only through the change callbacks below.
     */
    private val listAdapter by lazy {
        ListAdapterProfileFeature {
            when (it) {
                Feature.SHARE -> {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    // The share text is the localized body template with the current language code
                    // filled in.
                    intent.putExtra(Intent.EXTRA_TEXT, appLang.settings.shareBody.format(appLang.code))
                    startActivity(Intent.createChooser(intent, appLang.settings.shareTitle))
                }
                else -> {
                    (activity as? ActivityMain)?.navigationManager?.goToFeature(it)
                }
            }
        }.also {
            it.theme = appTheme
            it.lang = appLang
            // The order of this list is the order of the rows on screen.
            it.data = arrayListOf(
                    Feature.SELECT_LANGUAGE,
                    Feature.NOTIFICATION,
                    Feature.PRAY_TIMES_SETTINGS,
                    Feature.SHARE,
                    Feature.FEEDBACK,
                    Feature.APPS,
                    Feature.NIGHT_MODE,
                    Feature.ABOUT
            )
        }
    }


    /*
    * Content View
    * */

    override fun getContentView(c: Context): View {
        val contentView = FrameLayout(c).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The header's id is what lets the change callbacks find it again after the view is built.
        contentView.addView(TopLayoutProfile(contentView.context).also {
            it.id = R.id.idTopLayout
            updateTopLayout(it)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , contentView.context?.headerSize() ?: 0))
        contentView.addView(FrameLayout(contentView.context).also {
            it.addView(RecyclerView(it.context).also { recyclerView ->
                recyclerView.id = R.id.idRecyclerView
                recyclerView.adapter = listAdapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                recyclerView.adapter = listAdapter
                recyclerView.addItemDecoration(ItemDivider(recyclerView.context , appTheme))
                OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0)
            })
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT).also {
            // The list sits in the same frame as the header, so this margin equal to the header
            // height keeps it from being drawn under the header.
            it. topMargin = c.headerSize()
        })

        return contentView
    }

    private fun updateTopLayout(topLayout : TopLayoutProfile) {
        topLayout.theme = appTheme
        topLayout.name = appLang.main.homeFull
        // The version label is a fixed string passed through the localized format template.
        topLayout.version = appLang.settings.versionFormat.format("5.13.0")
    }


    /**
     * When the view is not created yet, only the adapter gets the new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        listAdapter.theme = appTheme
        view?.let {
            it.findViewById<TopLayoutProfile>(R.id.idTopLayout)?.let {
                it.theme = appTheme
            }
            ((it.findViewById<RecyclerView>(R.id.idRecyclerView))?.also {
                // Relies on the divider being the first item decoration added to the list, so
                // removing index 0 and adding a new one swaps in the new theme's divider colors.
                it.removeItemDecorationAt(0)
                it.addItemDecoration(ItemDivider(it.context , theme))
            })
        }
    }

    /**
     * Rebuilds the header's localized texts through the same helper used at creation, then passes
     * the language to the adapter.
     */
    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        view?.findViewById<TopLayoutProfile>(R.id.idTopLayout)?.let {
            updateTopLayout(it)
        }
        listAdapter.lang = lang
    }
}
