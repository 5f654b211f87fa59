/*
 * Looks up a MainMediaSource in Koin each time it is invoked. Scope-aware components use their own
 * scope, while others fall back to the root scope, forwarding the nullable qualifier and parameter
 * definition.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.media.library.MainMediaSource

class ProvideMainMediaSource(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MainMediaSource {
    /**
     * Each call repeats the lookup, so instance reuse follows the type's Koin definition, such as
     * single or factory.
     */
    override fun invoke(): MainMediaSource =
        if (component is KoinScopeComponent) component.scope.get(
            MainMediaSource::class,
            qualifier,
            parameters
        ) else
            component.getKoin().scopeRegistry.rootScope.get(
                MainMediaSource::class, qualifier,
                parameters
            )
}
