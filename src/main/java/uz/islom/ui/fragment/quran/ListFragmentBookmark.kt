/*
 * Builds a scrolling screen with two titled lists that share one view model: the last-read ayah on
 * top and the bookmarked ayahs below. getContentView stacks a title and a list twice inside a
 * vertical layout in a ScrollView, each list bound to its own lazily built adapter. onViewCreated
 * fills the adapters from any values the view model already holds, subscribes to its two LiveData
 * streams, and then asks it to load both lists. Tapping a row in either list goes to openAyah.
 * Theme and language changes reach both adapters and the two titles, which are found by their ids.
 */
package uz.islom.ui.fragment.quran

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.android.utils.context.openActivity
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.adapter.quran.ListAdapterBookmark
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.quran.ViewModelAyah

/**
 * Bookmark tab of the Quran screen: the last-read ayah above the bookmarked ones. A row opens the
 * ayah's surah in the reader, as the surah tab does.
 */
class ListFragmentBookmark : BaseFragmentTab() {

    companion object {
        fun newInstance(): ListFragmentBookmark {
            return ListFragmentBookmark()
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so both lists and the
     * bookmark action use the same instance, and it outlives a configuration change.
     */
    private val viewModel: ViewModelAyah by lazy {
        ViewModelProvider(this).get(ViewModelAyah::class.java)
    }

    /**
     * Type 1 gives read-position cells, which have no bookmark button.
     */
    private val lastAdapter: ListAdapterBookmark by lazy {
        // The second callback is empty because these cells never trigger it.
        ListAdapterBookmark(this::openAyah, {}).also {
            it.type = 1
            // The lazy adapters read appTheme and appLang only once, on first use; later changes
            // reach them only through onThemeChanged and onLangChanged.
            it.theme = appTheme
            it.lang = appLang
        }
    }

    /**
     * The bookmark button passes the ayah's current flag, so the view model removes its bookmark;
     * the marked list follows through the view model's polling.
     */
    private val markedAdapter: ListAdapterBookmark by lazy {
        ListAdapterBookmark(this::openAyah) { ayah ->
            viewModel.bookmarkAyah(ayah)
        }.also {
            it.type = 0
            it.theme = appTheme
            it.lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        return ScrollView(c).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Over-scroll is set on the outer ScrollView only, because the inner lists switch off
            // both their own over-scroll and nested scrolling.
            OverScrollDecoratorHelper.setUpOverScroll(it)

            it.addView(LinearLayout(it.context).also { ll ->
                ll.orientation = LinearLayout.VERTICAL

                // Each title gets a fixed id so the theme and language handlers can look it up
                // again; the two ids must stay different, or one title would never be updated.
                ll.addView(titleView(ll.context, R.id.idTextView, appLang.quran.recentAyahs), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ll.dp(48)
                ))
                // WRAP_CONTENT height lets the list take the full height of all its rows, and the
                // ScrollView scrolls them.
                ll.addView(listView(ll.context, lastAdapter), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                ll.addView(titleView(ll.context, R.id.idTextView2, appLang.quran.ayahsMarked), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ll.dp(48)
                ))
                ll.addView(listView(ll.context, markedAdapter), LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * The title is one line, cut with an ellipsis when too long, centred vertically in its 48dp
     * row, with 14dp text, 16dp side padding and the current theme's text colour.
     */
    private fun titleView(context: Context, viewId: Int, title: String) = BaseTextView(context).also {
        it.id = viewId
        it.text = title
        it.maxLines = 1
        it.ellipsize = TextUtils.TruncateAt.END
        it.gravity = Gravity.CENTER_VERTICAL
        it.setTextSizeDp(14)
        it.setTextColor(appTheme.general.textColor)
        it.setPadding(it.dp(16), 0, it.dp(16), 0)
    }

    /**
     * The lists sit in the outer scroll view, so they show all their rows and do not scroll
     * themselves.
     */
    private fun listView(context: Context, listAdapter: ListAdapterBookmark) = RecyclerView(context).also { rv ->
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.overScrollMode = View.OVER_SCROLL_NEVER
        // With nested scrolling off, drags and flings go to the outer ScrollView rather than being
        // consumed by the list.
        rv.isNestedScrollingEnabled = false
        rv.adapter = listAdapter
        rv.addItemDecoration(ItemDivider(rv.context, appTheme, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A value the view model already holds is applied at once, before the observer starts. The
        // observer, bound to the view's lifecycle, may then deliver that same list again.
        viewModel.last.also {
            it.value?.also { lastAdapter.data = it }
            it.observe(viewLifecycleOwner) { lastAdapter.data = it }
        }

        viewModel.marked.also {
            it.value?.also { markedAdapter.data = it }
            it.observe(viewLifecycleOwner) { markedAdapter.data = it }
        }

        // The loads are requested only after both observers exist, so their results reach the
        // adapters.
        viewModel.getAyahLastRead()
        viewModel.getAyahsMarked()
    }

    /**
     * Both lists open the reader the same way: type "surah" and the surah number. The ayah's own
     * number is not passed.
     */
    private fun openAyah(ayah: Ayah) {
        openActivity(AyahsActivity::class) {
            it.putExtra("type", "surah")
            it.putExtra("surahNumber", ayah.surah.number)
        }
    }

    /**
     * view is null when the fragment has no view, and then the two title updates do nothing; the
     * adapters still take the new theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        lastAdapter.theme = theme
        markedAdapter.theme = theme
        view?.findViewById<TextView>(R.id.idTextView)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView2)?.setTextColor(theme.general.textColor)
    }

    /**
     * Same pattern as the theme handler: the adapters always take the language, and the titles
     * change only while the view exists.
     */
    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        lastAdapter.lang = lang
        markedAdapter.lang = lang
        view?.findViewById<TextView>(R.id.idTextView)?.text = lang.quran.recentAyahs
        view?.findViewById<TextView>(R.id.idTextView2)?.text = lang.quran.ayahsMarked
    }
}
