/*
 * Same lifecycle forwarding for hosts that are neither activity nor fragment; their owner must
 * call these methods, starting with onViewCreated.
 */
package uz.android.mvp

abstract class BaseMvpDelegate(
    private val container: PresenterLifecycleContainer = PresenterLifecycleContainer()
) : PresenterContainer by container, MvpView {

    fun onViewCreated() {
        container.onViewCreated()
    }

    fun onResume() {
        container.onResume()
    }

    fun onPause() {
        container.onPause()
    }

    fun onDestroy() {
        container.onViewDestroy()
    }
}
