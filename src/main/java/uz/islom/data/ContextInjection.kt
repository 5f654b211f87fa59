/*
 * Fetches the Android Context from Koin each time it is invoked. Scoped components resolve it from
 * their own scope, and others resolve it from the root scope, with the given qualifier and
 * parameters.
 */
package uz.islom.data

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ContextInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Context {
    override fun invoke(): Context {
        // The scope check decides where the lookup happens; a non-scoped component has no scope of
        // its own.
        return if (component is KoinScopeComponent) {
            component.scope.get<Context>(qualifier, parameters)
        } else {
            component.getKoin().scopeRegistry.rootScope.get<Context>(qualifier, parameters)
        }
    }
}
