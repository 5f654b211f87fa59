/*
 * Builds a SimpleAdapter from a binding factory. The class argument only lets the compiler infer T
 * and is never read.
 */
@file:JvmName("SimpleAdapterKt")

package uz.islom.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

inline fun <reified T : Any, reified V : ViewBinding> simpleAdapter(
    cls: KClass<T>,
    noinline viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> V,
) = SimpleAdapter<T, V>(viewBindingFactory)
