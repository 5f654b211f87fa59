/*
 * Resolves a MediaDispatcher from Koin whenever it is invoked. A component with its own scope
 * looks there, and any other component looks in the root scope, in both cases with the optional
 * qualifier and parameters.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.media.MediaDispatcher

class ProvideMediaDispatcher(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MediaDispatcher {
    /**
     * Because the lookup runs on every call, the same or a fresh instance is returned according to
     * Koin's definition.
     */
    override fun invoke(): MediaDispatcher =
        if (component is KoinScopeComponent) component.scope.get(
            MediaDispatcher::class,
            qualifier,
            parameters
        ) else
            component.getKoin().scopeRegistry.rootScope.get(
                MediaDispatcher::class, qualifier,
                parameters
            )
}
