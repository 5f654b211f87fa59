/*
 * Binds one presenter to one view so the container can drive lifecycle calls without knowing
 * either type.
 */
package uz.android.mvp

class PresenterViewLinker<V : MvpView>(
    private val presenter: Presenter<V>,
    private val view: V
) {

    fun attachView() = presenter.attachView(view)

    fun resume() = presenter.resume()

    fun pause() = presenter.pause()

    fun detachView() = presenter.detachView()
}
