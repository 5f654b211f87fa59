/*
 * Fetches a PreferencesStorage from Koin on each invoke. Components that carry a scope resolve
 * within it, and all others resolve from the root scope, forwarding the nullable qualifier and
 * parameters as given.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.data.PreferencesStorage

class ProvidePreferencesStorage(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferencesStorage {
    /**
     * No result is stored here, so each call asks Koin again, and reuse depends on the registered
     * definition.
     */
    override fun invoke(): PreferencesStorage =
        if (component is KoinScopeComponent) component.scope.get(
            PreferencesStorage::class,
            qualifier,
            parameters
        ) else
            component.getKoin().scopeRegistry.rootScope.get(
                PreferencesStorage::class, qualifier,
                parameters
            )
}
