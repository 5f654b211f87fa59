package uz.islom.ui.fragment.base

/**
 * Screens that hold a pager of their own; built in code like every BaseFragmentSwipe.
 */
typealias BaseFragmentPager = BaseFragmentSwipe
