/*
 * Lets a view show or hide a refresh indicator; both calls do nothing unless refreshView is
 * overridden to return a view.
 */
package uz.islom.ui.base

import android.view.View
import uz.android.utils.view.gone
import uz.android.utils.view.visible

interface BaseRefreshView : BaseMvpView {

    val refreshView: View? get() = null

    fun hideRefresh() {
        refreshView?.gone()
    }

    fun showRefresh() {
        refreshView?.visible()
    }
}
