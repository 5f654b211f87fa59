/*
 * Looks up the GeocodingApi from Koin on each call rather than holding it. It uses the component's
 * scope when it is scope-aware, or the root scope otherwise, forwarding the qualifier and
 * parameters.
 */
package uz.islom.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import uz.islom.model.api.GeocodingApi

internal class GeocodingApiInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GeocodingApi {
    override fun invoke(): GeocodingApi {
        // Non-scoped components have no scope property, so they fall back to the Koin root scope.
        return if (component is KoinScopeComponent) {
            component.scope.get<GeocodingApi>(qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<GeocodingApi>(qualifier, parameters)
        }
    }
}
