/*
 * Lets a view show or hide a progress indicator; both calls do nothing unless progressView is
 * overridden to return a view.
 */
package uz.islom.ui.base

import android.view.View
import uz.android.utils.view.gone
import uz.android.utils.view.visible

interface BaseProgressView : BaseMvpView {

    val progressView: View? get() = null

    fun hideProgress() {
        progressView?.gone()
    }

    fun showProgress() {
        progressView?.visible()
    }
}
