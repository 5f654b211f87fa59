/*
 * Shows the article categories of one site as tabs over a view pager, with one article list
 * fragment per category. onCreate sets up the layout, toolbar and theme, and links the tab layout
 * to the pager. It then asks the presenter to load categories for the "id" extra. The presenter
 * answers through setData, which installs the pager adapter, and the tabs are built from that
 * adapter's page titles.
 */
package uz.islom.ui.article

import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import uz.islom.R
import uz.islom.databinding.ActivityArticleCategoriesBinding
import uz.islom.ext.drawable
import uz.islom.ext.getColorWithAlpha
import uz.android.utils.misc.orZero
import uz.islom.model.entity.data.PostCategory
import uz.islom.ui.Navigation
import uz.islom.ui.base.BaseActivity
import uz.islom.ui.fragment.base.BaseFragment
import uz.islom.ui.fragment.post.ListFragmentArticle

class ArticleCategoriesActivity : BaseActivity(), ArticleCategoriesView {
  /**
   * LazyThreadSafetyMode.NONE skips locking, so the binding must only be read from one thread,
   * here the main thread.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityArticleCategoriesBinding.inflate(layoutInflater) }

  private val presenter by presenter { getKoinScope().get<ArticleCategoriesPresenter>() }
  val navigationManager by lazy {
    Navigation(supportFragmentManager)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbarInclude.toolbar)
    title = intent.getStringExtra("title")
    setHomeAsUp()
    setupTheme()

    binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab?) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab argument is nullable, and orZero turns a null tab into page 0.
        binding.pager.currentItem = tab?.position.orZero()
      }
    })

    // This runs before any adapter exists, and the tabs are filled once setData sets one.
    binding.tabLayout.setupWithViewPager(binding.pager)

    // A missing "id" extra gives 0, which is passed on as the site id.
    presenter.onCreate(intent.getLongExtra("id", 0).orZero())
  }

  override fun setData(data: List<PostCategory>) {
    // Caches created fragments by page index so that getItem returns the same instance for a
    // position. Each setData call gets a fresh, empty cache.
    val fragments = mutableMapOf<Int, ListFragmentArticle>()
    // With this behavior only the visible page is resumed, and the other pages stay started.
    binding.pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      override fun getItem(position: Int): BaseFragment {
        return if (fragments.containsKey(position))
          fragments[position]!!
        else {
          val fragment = ListFragmentArticle.newInstance(data[position])
          fragments[position] = fragment
          fragment
        }
      }

      override fun getCount() = data.size

      // Page titles become the tab labels, taken from the category name in the app language.
      override fun getPageTitle(position: Int) = data[position].name.getText(appLang)
    }
  }

  private fun setupTheme() {
    binding.root.setBackgroundColor(appTheme.general.bgColor)
    binding.toolbarInclude.toolbar.setBackgroundColor(appTheme.general.headerBgColor)
    binding.toolbarInclude.toolbar.setTitleTextColor(appTheme.general.headerTextColor)
    binding.toolbarInclude.toolbar.navigationIcon = drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)

    val textColor = appTheme.general.headerTextColor
    binding.tabLayout.setBackgroundColor(appTheme.general.headerBgColor)
    // Unselected tabs use the header text colour at 70% alpha, and the selected tab uses the full
    // colour.
    binding.tabLayout.setTabTextColors(textColor.getColorWithAlpha(0.7F), textColor)
    binding.tabLayout.setSelectedTabIndicatorColor(textColor)
    binding.footerView.setColorFilter(appTheme.general.footerColor)
  }
}
