/*
 * Base presenter that collects Rx subscriptions in one CompositeDisposable and clears them when
 * the presenter is destroyed, so whatever the RxUtils helpers auto-dispose ends with the
 * presenter.
 */
package uz.islom.ui.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.IOException
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import uz.android.mvp.Presenter

abstract class BasePresenter<V : BaseMvpView> : Presenter<V>(), RxUtils, KoinComponent {

    private val compositeDisposable = CompositeDisposable()

    override fun addToAutoDispose(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear, unlike dispose, leaves the container usable for later additions.
        compositeDisposable.clear()
    }

    override fun handleError(e: Throwable) {
        val isNetworkError = e is IOException
    }
}
