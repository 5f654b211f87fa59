package uz.islom.ui.fragment.base

/**
 * Screens shown as a page of a main tab or pager; built in code like every BaseFragmentSwipe.
 */
typealias BaseFragmentTab = BaseFragmentSwipe
