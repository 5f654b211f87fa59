package uz.islom.ui.fragment.main

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragment
import uz.islom.ui.fragment.base.BaseFragmentPager
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ButtonNews

class FragmentMain : BaseFragmentPager() {

    /**
     * Falls back to 0 when no arguments were given, so the pager starts on the first tab.
     */
    private val page: Int by lazy { arguments?.getInt("page") ?: 0 }

    companion object {

        fun newInstance(page: Int): FragmentMain {
            val fragment = FragmentMain()
            val args = Bundle()
            args.putInt("page", page)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(): FragmentMain {
            val fragment = FragmentMain()
            val args = Bundle()
            // The page argument is read before any arguments are set, so this always stores 0 and
            // the fragment opens on the first tab; "initialized" is added on top of that.
            args.putInt("page", fragment.page)
            args.putBoolean("initialized", true)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentView(c: Context): View {
        return LinearLayout(c).apply {
            setBackgroundColor(appTheme.main.bgColor)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.BOTTOM
            addView(FrameLayout(context).apply {
                id = R.id.idTopLayout
                addView(BaseTextView(context).apply {
                    id = R.id.idTitleView
                    gravity = Gravity.CENTER_VERTICAL
                    maxLines = 1
                    // The starting title is the page-0 text; for any other start page,
                    // onPageSelected replaces it once currentItem is set in onViewCreated.
                    text = appLang.main.homeFull
                    setTextSizeDp(20)
                    setTextColor(appTheme.main.titleColor)
                }, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    // The right margin equals the 56dp action button's width, so a long title
                    // stops before it instead of running underneath.
                    rightMargin = dp(56)
                    leftMargin = dp(16)
                })
                addView(ButtonNews(c).apply {
                    id = R.id.idActionButton
                    theme = appTheme
                    setOnClickAction {
                        (activity as? ActivityMain)?.navigationManager?.goToFeature(
                            Feature.CREATOR.NEWS
                        )
                    }
                }, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.END or Gravity.CENTER_VERTICAL))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)))
            addView(FrameLayout(context).apply {
                id = R.id.idRootLayout
                // The footer is added before the ViewPager, so the pager is drawn on top of it
                // inside this FrameLayout.
                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    dp(96),
                    Gravity.BOTTOM
                ))
                addView(ViewPager(context).apply {
                    id = R.id.idViewPager
                    // This is higher than the page count of 3, so all three pages stay attached
                    // once created instead of being torn down on swipe.
                    offscreenPageLimit = 5
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // With this behavior, only the visible page reaches RESUMED and the others
                    // stop at STARTED.
                    adapter = object : FragmentPagerAdapter(
                        childFragmentManager,
                        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                    ) {

                        override fun getCount() = 3

                        // These positions must match the menu item ids and the title cases in
                        // onPageSelected and onLangChanged.
                        override fun getItem(pos: Int): BaseFragment = when (pos) {
                            0 -> FragmentHome.newInstance()
                            1 -> ListFragmentSite.newInstance()
                            else -> FragmentProfile.newInstance()
                        }
                    }

                }, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1F
            ))
            addView(View(context).apply {
                id = R.id.idDividerView
                setBackgroundColor(appTheme.general.dividerColor)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(2)))
            addView(BottomNavigationView(context, null, R.style.BottomNavigationViewTheme).apply {
                id = R.id.idBottomLayout
                // Item ids 0..2 are used directly as pager positions by the selection listener,
                // and the items are added in the same order, so getItem(position) finds the
                // matching item.
                menu.add(0, 0, 1, appLang.main.home).setIcon(R.drawable.ic_menu)
                menu.add(0, 1, 1, appLang.main.site).setIcon(R.drawable.ic_web)
                menu.add(0, 2, 1, appLang.main.settings).setIcon(R.drawable.ic_settings)
                setBackgroundColor(appTheme.main.navigationBackgroundColor)
                setItemTextAppearanceActive(R.style.BottomNavigation_ActiveItemTextAppearance)
                val colorSet = intArrayOf(
                    appTheme.main.navigationUnSelectedColor,
                    appTheme.main.navigationSelectedColor
                )
                // A ColorStateList uses the first state set that matches, so the unchecked colour
                // applies to unchecked items and the selected colour to checked ones, in the same
                // order as colorSet.
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
                )
                itemTextColor = ColorStateList(states, colorSet)
                itemIconTintList = ColorStateList(states, colorSet)
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.idViewPager)
        val title = view.findViewById<TextView>(R.id.idTitleView)
        val navigation = view.findViewById<BottomNavigationView?>(R.id.idBottomLayout)
        val actionButton = view.findViewById<ButtonNews>(R.id.idActionButton)
        navigation?.setOnNavigationItemSelectedListener {
            // This works only because each menu item id equals its page index.
            viewPager?.currentItem = it.itemId
            return@setOnNavigationItemSelectedListener true
        }
        viewPager?.apply {
            // The listener is registered before currentItem is set, so a non-zero start page still
            // updates the title, button and checked tab. Setting currentItem to the page already
            // shown does not fire onPageSelected.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // This keeps the bottom bar in step when the page changes by swiping rather
                    // than by tapping.
                    navigation?.menu?.getItem(position)?.isChecked = true
                    when (position) {
                        0 -> {
                            title.text = appLang.main.homeFull
                            // Only the home page shows the news button; the other pages hide it
                            // and release its space.
                            actionButton.visibility = View.VISIBLE
                        }
                        1 -> {
                            title.text = appLang.main.siteFull
                            actionButton.visibility = View.GONE
                        }
                        2 -> {
                            title.text = appLang.main.settingsFull
                            actionButton.visibility = View.GONE
                        }
                    }
                }
            })
            currentItem = page
        }
        val liveData = UpdatesCenter.unReadNewsCount
        // The current count is applied right away so the dot is correct before the first emission.
        liveData.value?.let { onUnreadNotificationsCount(it) }
        // The view lifecycle owner stops updates once the view is destroyed, so the callback never
        // runs without a view.
        liveData.observe(viewLifecycleOwner) { onUnreadNotificationsCount(it) }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        view?.setBackgroundColor(theme.main.bgColor)
        // Uses theme.main.dividerColor here, while getContentView uses theme.general.dividerColor.
        view?.findViewById<View?>(R.id.idDividerView)?.setBackgroundColor(theme.main.dividerColor)
        view?.findViewById<View>(R.id.idTopLayout)
            ?.setBackgroundColor(theme.main.statusBarColor)
        view?.findViewById<TextView>(R.id.idTitleView)?.setTextColor(theme.main.titleColor)
        view?.findViewById<ButtonNews?>(R.id.idActionButton)?.theme = theme
        view?.findViewById<LayoutFooter?>(R.id.idFooterLayout)?.setTheme(theme)
        view?.findViewById<BottomNavigationView?>(R.id.idBottomLayout)?.apply {
            setBackgroundColor(theme.main.navigationBackgroundColor)
            // The state lists are built again in the same order as in getContentView, so a theme
            // change gives the same selected and unselected colours.
            setItemTextAppearanceActive(R.style.BottomNavigation_ActiveItemTextAppearance)
            val colorSet = intArrayOf(
                theme.main.navigationUnSelectedColor, theme.main.navigationSelectedColor
            )
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
            )
            itemTextColor = ColorStateList(states, colorSet)
            itemIconTintList = ColorStateList(states, colorSet)
        }
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        view?.findViewById<BottomNavigationView?>(R.id.idBottomLayout)?.menu?.apply {
            getItem(0).title = lang.main.home
            getItem(1).title = lang.main.site
            getItem(2).title = lang.main.settings
        }
        // The title follows the page currently shown; if the pager is not found, the title is set
        // to an empty string.
        view?.findViewById<TextView?>(R.id.idTitleView)?.text = when (view?.findViewById<ViewPager?>(
            R.id.idViewPager
        )?.currentItem) {
            0 -> lang.main.homeFull
            1 -> lang.main.siteFull
            2 -> lang.main.settingsFull
            else -> ""
        }
    }

    private fun onUnreadNotificationsCount(count: Int) {
        // The dot is shown only for a positive count, so zero or a negative count hides it.
        view?.findViewById<ButtonNews?>(R.id.idActionButton)?.needShowDot = count > 0
    }
}
