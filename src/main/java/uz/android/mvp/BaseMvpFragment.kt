/*
 * Fragment base that ties the presenter to the fragment's view rather than the fragment itself:
 * setup runs in onViewCreated and detachment in onDestroyView.
 */
package uz.android.mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseMvpFragment(
    private val container: PresenterLifecycleContainer = PresenterLifecycleContainer()
) : Fragment(), PresenterContainer by container, MvpView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

    override fun onDestroyView() {
        // Detaches before the platform teardown in super.onDestroyView runs.
        container.onViewDestroy()
        super.onDestroyView()
    }
}
