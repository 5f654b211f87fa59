/*
 * Base fragment that inflates its view through a view-binding delegate and reads theme, language
 * and dictionary from an injected data manager. Subclasses call viewBinding first; onCreateView
 * then inflates through the stored delegate and returns its root, and onDestroyView hands teardown
 * to the delegate before the superclass runs.
 */
package uz.islom.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import org.koin.android.ext.android.inject
import uz.android.mvp.BaseMvpFragment
import uz.islom.data.AppDataManager
import uz.islom.data.dict.Dict
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.FragmentHolder

abstract class BaseFragment : BaseMvpFragment(), BaseMvpView {

    private var _bindingDelegate: ViewBindingDelegate<*>? = null

    private val appData: AppDataManager by inject()

    protected val appTheme: Theme get() = appData.theme

    protected val appLang: Lang get() = appData.lang

    protected val dict: Dict get() = appData.dict

    /**
     * Null when the hosting context does not implement FragmentHolder.
     */
    protected val holder: FragmentHolder? get() = context as? FragmentHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws unless viewBinding was called earlier and a container is passed in.
        _bindingDelegate!!.inflateBinding(layoutInflater, container!!)
        return _bindingDelegate!!._binding!!.root
    }

    fun showAlert(
        message: String,
        buttonText: String = "OK",
        buttonClick: () -> Unit = {},
    ) {
        // Skips the dialog when there is no context or the activity is finishing.
        if (activity?.isFinishing == true || context == null) return
        AlertDialog.Builder(context!!)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ -> buttonClick() }
            .show()
    }

    override fun onDestroyView() {
        _bindingDelegate?.onDestroyView()
        super.onDestroyView()
    }

    fun <T : ViewBinding> viewBinding(
        viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T
    ): ViewBindingDelegate<T> {
        // Each call replaces the stored delegate, so only the latest one is inflated and torn
        // down.
        _bindingDelegate = ViewBindingDelegate(viewBindingFactory)
        return _bindingDelegate!! as ViewBindingDelegate<T>
    }
}
