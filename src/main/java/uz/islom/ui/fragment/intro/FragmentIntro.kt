package uz.islom.ui.fragment.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import uz.islom.R
import uz.islom.model.entity.data.Lang
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentPager
import uz.islom.ui.settings.geopoint.SetLocationFragment
import uz.islom.ui.view.ViewPagerNonSwipeAble

/**
 * The first start: language, then location, then the prayer-time method; each page's button moves
 * on, and the last one opens the main screen.
 */
class FragmentIntro : BaseFragmentPager() {

    companion object {
        fun newInstance() = FragmentIntro()
    }

    private var pager: ViewPagerNonSwipeAble? = null

    override fun getContentView(c: Context): View {
        return ViewPagerNonSwipeAble(c).apply {
            id = R.id.idViewPager
            setBackgroundColor(appTheme.intro.bgColor)
            offscreenPageLimit = 3
            adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = 3

                override fun getItem(position: Int) = when (position) {
                    0 -> FragmentLanguage.newInstance()
                    1 -> SetLocationFragment().apply { arguments = Bundle().apply { putString("type", "intro") } }
                    else -> FragmentMethod.newInstance()
                }
            }
            pager = this
        }
    }

    override fun onDestroyView() {
        pager = null
        super.onDestroyView()
    }

    /** The location page was made before the language was chosen: it is made again in the new one. */
    override fun onLangChanged(lang: Lang) {
        childFragmentManager.fragments.filterIsInstance<SetLocationFragment>().forEach {
            childFragmentManager.beginTransaction().detach(it).commitNowAllowingStateLoss()
            childFragmentManager.beginTransaction().attach(it).commitNowAllowingStateLoss()
        }
    }

    fun goToNext() {
        pager?.let { it.currentItem = it.currentItem + 1 }
    }

    fun goToMain() {
        (activity as? ActivityMain)?.navigationManager?.goToMain(0)
    }
}
