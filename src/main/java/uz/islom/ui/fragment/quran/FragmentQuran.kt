/*
 * Builds the Quran screen: a header with back navigation, a row of three tabs, a footer, and a
 * three-page pager holding the surah, juz and bookmark lists. The tab row and the pager stay in
 * step through two listeners, and each finds the other by id. Everything is stacked in one
 * FrameLayout, so each child's position comes from a fixed height or top margin.
 */
package uz.islom.ui.fragment.quran

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.getColorWithAlpha
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragment
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.ViewPagerNonSwipeAble

class FragmentQuran : BaseFragmentSwipe() {
	
	companion object {
		fun newInstance(): FragmentQuran {
			return FragmentQuran()
		}
	}
	
	override fun getContentView(c: Context): View {
		return FrameLayout(c).apply {
			layoutParams = ViewGroup.LayoutParams(-1, -1)
			setBackgroundColor(appTheme.general.bgColor)
			
			/* Header */
			addView(LayoutHeader(context).apply {
				id = R.id.idHeaderLayout
				this.setTitle(Feature.CREATOR.QURAN.fullName.getText(appLang))
				this.setTheme(appTheme)
				this.setUpBackAction {
					// Copied into a local because smart casts don't work on the fragment's
					// activity property; navigation happens only when the host is ActivityMain.
					val activity = activity
					if (activity is ActivityMain) activity.navigationManager?.navigateBack(this@FragmentQuran.activity)
				}
			}, FrameLayout.LayoutParams(-1, dp(56)))
			
			/* TabLayout */
			addView(TabLayout(context, null, R.style.TabBarTheme).apply {
				// Kept because inside the listener object below, this refers to the listener and
				// not the tab row.
				val tabLayout = this
				id = R.id.idTabLayout
				setBackgroundColor(appTheme.general.headerBgColor)
				setTabTextColors(appTheme.general.headerTextColor.getColorWithAlpha(0.7f), appTheme.general.headerTextColor)
				setSelectedTabIndicatorColor(appTheme.general.headerTextColor)
				addTab(this.newTab().apply {
					this.text = appLang.quran.surah
				})
				addTab(this.newTab().apply {
					this.text = appLang.quran.juz
				})
				addTab(this.newTab().apply {
					this.text = appLang.quran.bookmark
				})
				addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
					override fun onTabReselected(tab: TabLayout.Tab) {
					}
					
					override fun onTabUnselected(tab: TabLayout.Tab) {
					}
					
					// Choosing the tab that is already selected calls the empty onTabReselected
					// instead, so this and onPageSelected stop after one round rather than calling
					// each other.
					override fun onTabSelected(tab: TabLayout.Tab) {
						view?.findViewById<ViewPager?>(R.id.idViewPager)?.currentItem = tabLayout.selectedTabPosition
					}
				})
			}, FrameLayout.LayoutParams(-1, dp(56)).apply { this.topMargin = dp(56) })
			
			/* Footer */
			addView(LayoutFooter(context).apply {
				// Added before the pager, so the pager, which reaches the bottom edge, is drawn
				// over the footer's 96 dp.
				id = R.id.idFooterLayout
				this.setTheme(appTheme)
			}, FrameLayout.LayoutParams(-1, dp(96)).apply { this.gravity = Gravity.BOTTOM })
			
			/* ViewPager */
			addView(ViewPagerNonSwipeAble(context).apply {
				// The 112 dp top margin is the 56 dp header plus the 56 dp tab row.
				id = R.id.idViewPager
				// There are only three pages, so a limit of 5 keeps every page alive once it has
				// been created.
				offscreenPageLimit = 5
				addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
					override fun onPageScrollStateChanged(state: Int) {
					}
					
					override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
					}
					
					override fun onPageSelected(position: Int) {
						view?.findViewById<TabLayout?>(R.id.idTabLayout)?.getTabAt(position)?.select()
					}
				})
				// Only the visible page reaches the resumed state; the other pages stay started.
				adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
					override fun getCount(): Int {
						// Must match the three tabs added above, in the same order, since
						// positions map one to one.
						return 3
					}
					
					override fun getItem(position: Int): BaseFragment {
						return when (position) {
							0 -> ListFragmentSurah.newInstance()
							1 -> ListFragmentJuz.newInstance()
							else -> ListFragmentBookmark.newInstance()
						}
					}
				}
			}, FrameLayout.LayoutParams(-1, -1).apply { this.topMargin = dp(112) })
		}
	}
}
