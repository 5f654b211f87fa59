/*
 * Wraps a Kotlin function as an RxJava Function, so it can be passed to Rx operators.
 */
package uz.islom.data

import io.reactivex.functions.Function

internal class RxFunctionAdapter(
    private val function: (Any?) -> Any?
) : Function<Any?, Any?> {
    override fun apply(o: Any): Any? {
        return function.invoke(o)
    }
}
