/*
 * Keeps one presenter delegate and one linker, and a later presenter call replaces the earlier
 * delegate. onViewCreated builds the presenter through the delegate, whose callback calls linkWith
 * to create the linker, and then attaches the view.
 */
package uz.android.mvp

class PresenterLifecycleContainer : PresenterContainer {

    private var linker: PresenterViewLinker<*>? = null
    private var pvDelegate: PresenterDelegate<*, *>? = null

    override fun <V : MvpView> Presenter<V>.linkWith(view: V) {
        linker = PresenterViewLinker(this, view)
    }

    fun onViewCreated() {
        // Must run before attachView, since initializing is what sets linker.
        pvDelegate?.initializePresenter()
        linker?.attachView()
    }

    fun onResume() = linker?.resume()

    fun onPause() = linker?.pause()

    fun onViewDestroy() = linker?.detachView()

    override fun <V : MvpView, P : Presenter<V>> V.presenter(initializer: () -> P) =
        PresenterDelegate(this, initializer, { view: V, presenter: P -> presenter.linkWith(view) })
            .also {
                pvDelegate = it
            }
}
