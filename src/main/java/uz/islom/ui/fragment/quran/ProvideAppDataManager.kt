/*
 * Resolves an AppDataManager from Koin on every invoke. A component with its own scope resolves
 * from that scope, and any other component resolves from Koin's root scope, passing the optional
 * qualifier and parameters.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.data.AppDataManager

class ProvideAppDataManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppDataManager {
    /**
     * Whether repeated calls return one shared instance depends on how AppDataManager is defined
     * in Koin.
     */
    override fun invoke(): AppDataManager =
        if (component is KoinScopeComponent) component.scope.get(
            AppDataManager::class,
            qualifier,
            parameters
        ) else
            component.getKoin().scopeRegistry.rootScope.get(
                AppDataManager::class, qualifier,
                parameters
            )
}
