/*
 * Activity base that forwards its lifecycle to a PresenterLifecycleContainer and, by delegation,
 * gives subclasses the container's presenter and linkWith extensions.
 */
package uz.android.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseMvpActivity(
    private val container: PresenterLifecycleContainer = PresenterLifecycleContainer()
) : AppCompatActivity(), PresenterContainer by container, MvpView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        container.onResume()
    }

    override fun onPause() {
        super.onPause()
        container.onPause()
    }

    override fun onDestroy() {
        // Detaches the presenter before the platform teardown in super.onDestroy runs.
        container.onViewDestroy()
        super.onDestroy()
    }
}
