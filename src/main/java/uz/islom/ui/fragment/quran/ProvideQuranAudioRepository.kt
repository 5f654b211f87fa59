/*
 * Resolves a QuranAudioRepository from Koin each time it is called. A scoped component uses its
 * own scope, while any other component uses the root scope, passing the optional qualifier and
 * parameter definition.
 */
package uz.islom.ui.fragment.quran

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import uz.islom.model.repo.QuranAudioRepository

class ProvideQuranAudioRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> QuranAudioRepository {
    /**
     * The instance is not kept between calls, so instance sharing is decided by the Koin
     * definition for QuranAudioRepository.
     */
    override fun invoke(): QuranAudioRepository =
        if (component is KoinScopeComponent) component.scope.get(
            QuranAudioRepository::class,
            qualifier,
            parameters
        ) else
            component.getKoin().scopeRegistry.rootScope.get(
                QuranAudioRepository::class, qualifier,
                parameters
            )
}
