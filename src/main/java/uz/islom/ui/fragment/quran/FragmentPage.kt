/*
 * Shows one Quran page as a list of surah sections and switches between a loading view, an error
 * view and that list. The page comes in through the fragment arguments and is handed to the ayah
 * view model once, in onCreate. The view model's three live values then drive the screen: the
 * surah sections fill the list adapter, the state picks which of the three views is visible, and
 * the progress feeds the loading view's percentage. Views are looked up by id on every update
 * rather than kept in fields.
 */
package uz.islom.ui.fragment.quran

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.PageSurah
import uz.islom.ui.adapter.quran.ListAdapterPage
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutLoadingPercentage
import uz.islom.vm.quran.ViewModelAyah

class FragmentPage : BaseFragmentTab() {
	/**
	 * Only newInstance sets this argument; without it, casting null to Page throws on first
	 * access.
	 */
	private val page by lazy { arguments?.getSerializable("page") as Page }
	/**
	 * Scoped to this fragment, so it outlives the view and keeps the loaded page when the view is
	 * rebuilt.
	 */
	private val ayahViewModel by lazy { ViewModelProvider(this).get(ViewModelAyah::class.java) }
	private val listAdapter by lazy {
		// The adapter calls back with the tapped ayah, which is routed to onClickPlay.
		ListAdapterPage { onClickPlay(it) }.apply {
			this.theme = appTheme
		}
	}
	
	companion object {
		fun newInstance(page: Page): FragmentPage {
			val fragment = FragmentPage()
			val args = Bundle()
			args.putSerializable("page", page)
			fragment.arguments = args
			return fragment
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs once per fragment instance, before any view exists, so loading starts while the
		// layout is still being built.
		ayahViewModel.getPage(page)
	}
	
	override fun getContentView(c: Context): View {
		return FrameLayout(c).apply {
			layoutParams = ViewGroup.LayoutParams(-1, -1)
			setBackgroundColor(appTheme.quran.bgColor)
			
			addView(LinearLayout(context).apply {
				// Turned by 180 degrees, so the RecyclerView's 8 dp bottom padding shows at the
				// top of the screen; the loading and error views are turned the same way.
				rotation = 180f
				id = R.id.idContentView
				orientation = LinearLayout.VERTICAL
				gravity = Gravity.BOTTOM
				
				// Height 0 with weight 1 makes the list fill the whole container.
				addView(RecyclerView(context).apply {
					id = R.id.idRecyclerView
					layoutManager = LinearLayoutManager(context)
					overScrollMode = View.OVER_SCROLL_NEVER
					adapter = listAdapter
					clipToPadding = false
					setPadding(0, 0, 0, dp(8))
					OverScrollDecoratorHelper.setUpOverScroll(this, 0)
				}, LinearLayout.LayoutParams(-1, 0, 1f))
			}, FrameLayout.LayoutParams(-1, -1))
			
			addView(LayoutLoadingPercentage(context).apply {
				id = R.id.idLoadingView
				this.theme = appTheme
				rotation = 180f
				visibility = View.GONE
			}, FrameLayout.LayoutParams(-1, -1))
			
			addView(LayoutError(context).apply {
				id = R.id.idErrorView
				this.setTheme(appTheme)
				rotation = 180f
				visibility = View.GONE
			}, FrameLayout.LayoutParams(-1, -1))
		}
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		/* Data */
		(ayahViewModel.pageSurah).apply {

				// Applies any value the view model already holds at once; observe delivers it
				// again when the view lifecycle starts, so onData may run twice with the same
				// list.
				if (this.value != null) this.value?.let { onData(it) }
				this.observe(viewLifecycleOwner, Observer { onData(it) })
		}
		
		/* State */
		(ayahViewModel.state).apply {
			
			if (this.value != null) this.value?.let { onState(it) }
			this.observe(viewLifecycleOwner, Observer { onState(it) })
		}
		
		/* Progress */
		(ayahViewModel.progress).apply {
			
			if (this.value != null) this.value?.let { onProgress(it) }
			this.observe(viewLifecycleOwner, Observer { onProgress(it) })
		}
	}
	
	/**
	 * After each call exactly one of the three views is visible, and any state other than LOADING
	 * and ERROR shows the list. Before the view exists, or after it is gone, the lookups return
	 * null and nothing changes.
	 */
	private fun onState(state: DataState) {
		when (state) {
			DataState.LOADING -> {
				view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.VISIBLE
				view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
				view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
			}
			DataState.ERROR -> {
				view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
				view?.findViewById<View>(R.id.idContentView)?.visibility = View.GONE
				view?.findViewById<View>(R.id.idErrorView)?.visibility = View.VISIBLE
			}
			else -> {
				view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
				view?.findViewById<View>(R.id.idContentView)?.visibility = View.VISIBLE
				view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
			}
		}
	}
	
	/**
	 * Ignored when there is no view, since the lookup then returns null.
	 */
	private fun onProgress(progress: Float) {
		view?.findViewById<LayoutLoadingPercentage>(R.id.idLoadingView)?.progress = progress
	}
	
	private fun onData(data: List<PageSurah>) {
		listAdapter.data = data
	}
	
	/**
	 * Called by the adapter with the tapped ayah; it gathers the ayahs of every surah section on
	 * the page, in list order.
	 */
	internal fun onClickPlay(ayah: Ayah){
		Timber.e("ayah clicked ${ayah.surah.number} : ${ayah.number}")
		val list = arrayListOf<Ayah>()
		listAdapter.data.forEach { list.addAll(it.ayahs) }
	}
}
