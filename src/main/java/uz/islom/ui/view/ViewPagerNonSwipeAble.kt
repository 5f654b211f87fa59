package uz.islom.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores swipes: pages change only through currentItem, for example from tabs.
 * Touches still reach the pages themselves.
 */
class ViewPagerNonSwipeAble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * The pager never takes a gesture from the page under the finger.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * The pager also refuses touches that the pages pass up, so no drag ever starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
