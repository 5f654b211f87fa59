/*
 * Extensions a view host uses to declare and link its presenter.
 */
package uz.android.mvp

interface PresenterContainer {

    fun <V: MvpView> Presenter<V>.linkWith(view: V)
    fun <V: MvpView, P: Presenter<V>> V.presenter(initializer: () -> P): PresenterDelegate<V, P>
}
