package uz.android.mvp

import kotlin.reflect.KProperty

class PresenterDelegate <V: MvpView, P: Presenter<V>> (
    private val view: V,
    private val presenterInitializer: () -> P,
    private val pvLinkCallback: (V, P) -> Unit
) {
    private var presenter: P? = null

    /**
     * Idempotent while the presenter is attached: a second call keeps it and does not link again.
     * A detached presenter has finished, so the next view gets a new one.
     */
    fun initializePresenter() {
        if (presenter?.view == null) {
            presenter = presenterInitializer()
            presenter?.let {
                pvLinkCallback(view, it)
            }
        }
    }

    /**
     * Reading the property before initializePresenter runs throws, for example in a field
     * initializer.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): P {
        return presenter ?: throw IllegalStateException("Presenter not initialized")
    }
}
