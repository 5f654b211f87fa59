/*
 * Shows the Quran's juz list in a scrolling list, with loading and error layouts stacked over it,
 * and opens AyahsActivity for a tapped juz. The ViewModel supplies two LiveData streams. Data goes
 * into the adapter through onData, and state chooses which of the three views is visible through
 * onState. The error view's retry calls viewModel.refresh with true, and every data delivery calls
 * it with false.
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
import uz.islom.model.entity.data.Juz
import uz.islom.ui.adapter.feature.ListAdapterJuz
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.quran.ViewModelJuz

class ListFragmentJuz : BaseFragmentTab() {

    companion object {
        fun newInstance(): ListFragmentJuz {
            return ListFragmentJuz()
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access, which
     * happens in the retry lambda or in onViewCreated.
     */
    private val viewModel: ViewModelJuz by lazy {
        ViewModelProvider(this).get(ViewModelJuz::class.java)
    }

    /**
     * Built lazily on its first use in getContentView, so the theme and language are read from
     * appTheme and appLang at that moment. A tap starts AyahsActivity with "type" set to "juz" and
     * the item's number under "juzNumber". The surah list sends "surah" and "surahNumber", so each
     * type string must stay paired with its number key.
     */
    private val listAdapter: ListAdapterJuz by lazy {
        ListAdapterJuz {
            openActivity(AyahsActivity::class) { data ->
                data.putExtra("type", "juz")
                data.putExtra("juzNumber", it.number)
            }
        }.also {
            it.theme = appTheme
            it.lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        // Children are added in order, so the loading and error layouts draw on top of the list.
        // Both start GONE, so the list shows until the first state arrives.
        return FrameLayout(c).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // The id lets onState find this list again with findViewById.
            it.addView(RecyclerView(it.context).also { rv ->
                rv.id = R.id.idRecyclerView
                rv.layoutManager = LinearLayoutManager(rv.context)
                // The platform overscroll glow is turned off, and the overscroll decorator library
                // below supplies the edge effect instead.
                rv.overScrollMode = View.OVER_SCROLL_NEVER
                rv.adapter = listAdapter
                rv.addItemDecoration(ItemDivider(rv.context, appTheme, 0))
                OverScrollDecoratorHelper.setUpOverScroll(rv, 0)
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
                    // Retry passes true to refresh, unlike the false sent from onData.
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

        // The current value, if any, is applied at once. Later changes are then observed against
        // viewLifecycleOwner, so no updates reach a destroyed view.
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
     * Exactly one of the three views is left visible. Any state other than ERROR and LOADING
     * counts as loaded and shows the list. When view is null, every lookup is skipped and nothing
     * changes.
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
     * Replaces the adapter's list and then calls refresh(false) on every delivery, including the
     * one made from the current value in onViewCreated.
     */
    private fun onData(data: List<Juz>) {
        listAdapter.data = data
        viewModel.refresh(false)
    }
}
