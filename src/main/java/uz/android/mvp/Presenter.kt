/*
 * Holds the attached view; detachView clears it before calling onDestroy, so that hook sees a null
 * view.
 */
package uz.android.mvp

open class Presenter<V : MvpView> {

    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        this.view = null
        onDestroy()
    }

    open fun onDestroy() {}

    open fun pause() {}

    open fun resume() {}
}
