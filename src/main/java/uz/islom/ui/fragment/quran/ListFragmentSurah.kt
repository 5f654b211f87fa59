/*
 * Shows the list of surahs in a scrolling list, with loading and error layouts stacked over it,
 * and opens AyahsActivity for a tapped surah. The ViewModel's data LiveData feeds the adapter
 * through onData. Its state LiveData switches visibility among the list, loading and error views
 * through onState. Both refresh paths go through viewModel.refresh: true from the error view's
 * retry, and false after each data delivery.
 */
package uz.islom.ui.fragment.quran

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.android.utils.context.openActivity
import uz.islom.R
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Surah
import uz.islom.ui.adapter.quran.ListAdapterSurah
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.quran.ViewModelSurah

class ListFragmentSurah : BaseFragmentTab() {

    companion object {
        fun newInstance(): ListFragmentSurah {
            return ListFragmentSurah()
        }
    }

    /**
     * Fragment-scoped ViewModel, created on first access through ViewModelProvider(this).
     */
    private val viewModel: ViewModelSurah by lazy {
        ViewModelProvider(this).get(ViewModelSurah::class.java)
    }

    /**
     * Lazily built when getContentView first assigns it, so appTheme and appLang are captured
     * then. A tap starts AyahsActivity with "type" set to "surah" and the surah's number under
     * "surahNumber". The juz list uses "juz" and "juzNumber", so each type string goes with its
     * own key.
     */
    private val listAdapter: ListAdapterSurah by lazy {
        ListAdapterSurah { surah ->
            openActivity(AyahsActivity::class) {
                it.putExtra("type", "surah")
                it.putExtra("surahNumber", surah.number)
            }
        }.also {
            it.theme = appTheme
            it.lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        // Later children draw above earlier ones, so the loading and error layouts cover the list
        // when shown. Both start GONE, which leaves the list visible before any state is observed.
        return FrameLayout(c).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // The id is what onState uses to look this list up again.
            it.addView(RecyclerView(it.context).also { rv ->
                rv.id = R.id.idRecyclerView
                rv.layoutManager = LinearLayoutManager(rv.context)
                // The default overscroll glow is disabled, and the overscroll decorator helper
                // below provides the edge behaviour instead.
                rv.overScrollMode = View.OVER_SCROLL_NEVER
                rv.addItemDecoration(ItemDivider(rv.context, appTheme, 0))
                OverScrollDecoratorHelper.setUpOverScroll(rv, 0)
                rv.adapter = listAdapter
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            it.addView(LayoutLoading(it.context).also { lr ->
                lr.id = R.id.idLoadingView
                lr.setTheme(appTheme)
                lr.visibility = View.GONE
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            it.addView(LayoutError(it.context).also { le ->
                le.id = R.id.idErrorView
                le.setTheme(appTheme)
                le.visibility = View.GONE
                le.setUpRefreshAction {
                    // Retry asks for refresh(true), while onData always sends false.
                    viewModel.refresh(true)
                }
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any value already held is applied immediately, and then changes are observed with
        // viewLifecycleOwner so updates stop when the view is destroyed.
        viewModel.data.also {
            it.value?.also { onData(it) }
            it.observe(viewLifecycleOwner) { onData(it) }
        }

        viewModel.state.also {
            it.value?.also { onState(it) }
            it.observe(viewLifecycleOwner) { onState(it) }
        }
    }

    /**
     * Shows exactly one of the three views. ERROR and LOADING hide the list, and every other state
     * hides both overlays. If view is null, all lookups are skipped and nothing changes.
     */
    private fun onState(state: DataState) {
        when (state) {
            DataState.ERROR -> {
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.VISIBLE
            }
            DataState.LOADING -> {
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<View?>(R.id.idLoadingView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idErrorView)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.idRecyclerView)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Swaps in the new list and then calls refresh(false). This happens on every delivery,
     * including the immediate one from the current value in onViewCreated.
     */
    private fun onData(data: List<Surah>) {
        listAdapter.data = data
        viewModel.refresh(false)
    }
}
