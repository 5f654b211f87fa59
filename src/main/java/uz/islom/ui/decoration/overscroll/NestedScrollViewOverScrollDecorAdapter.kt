package uz.islom.ui.decoration.overscroll

import android.view.View
import androidx.core.widget.NestedScrollView
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter

/**
 * Lets the overscroll library's bounce effect work on a NestedScrollView, which its helper only
 * offers for the platform ScrollView: the view is at an end when it cannot scroll further that way.
 */
class NestedScrollViewOverScrollDecorAdapter(private val view: NestedScrollView) : IOverScrollDecoratorAdapter {

    override fun getView(): View = view

    override fun isInAbsoluteStart(): Boolean = !view.canScrollVertically(-1)

    override fun isInAbsoluteEnd(): Boolean = !view.canScrollVertically(1)
}
