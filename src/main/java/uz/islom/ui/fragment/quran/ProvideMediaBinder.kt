/*
 * Supplies a MediaBinder from Koin on each invoke. It uses the component's own scope when it has
 * one, or else the root scope, passing the given qualifier and parameters unchanged.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.MediaBinder

class ProvideMediaBinder(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MediaBinder {
    override fun invoke(): MediaBinder =
        if (component is KoinScopeComponent) {
            // A KoinScopeComponent resolves from its own scope, so scoped definitions tied to it
            // are visible.
            component.scope.get(
                MediaBinder::class,
                qualifier,
                parameters
            )
        } else {
            // A plain KoinComponent has no scope of its own, so resolution goes through the root
            // scope.
            component.getKoin().scopeRegistry.rootScope.get(
                MediaBinder::class,
                qualifier,
                parameters
            )
        }
}
