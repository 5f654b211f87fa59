package uz.android.mvp

import kotlin.reflect.KProperty

class PresenterDelegate <V: MvpView, P: Presenter<V>> (
    private val view: V,
    private val presenterInitializer: () -> P,
    private val pvLinkCallback: (V, P) -> Unit
) {
    private var presenter: P? = null

    /**
     * Idempotent: a second call keeps the first presenter and does not link again.
     */
    fun initializePresenter() {
        if (presenter == null) {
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
