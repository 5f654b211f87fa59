/*
 * Holds a lazily inflated ViewBinding and exposes it as a delegated property. The binding must be
 * inflated before it is read, and it can be cleared afterwards.
 */
package uz.islom.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ViewBindingDelegate<T : ViewBinding>(
    private val viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T
) {
    internal var _binding: T? = null

    fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup) {
        // A second call keeps the existing binding, so a view is inflated at most once until it is
        // cleared.
        if (_binding == null) {
            _binding = viewBindingFactory(layoutInflater, container, false)
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // This throws if read before inflateBinding or after onDestroyView.
        return _binding!!
    }

    fun onDestroyView() {
        _binding = null
    }
}
