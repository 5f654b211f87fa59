/*
 * Error handler for changing the reciter that discards the throwable without acting.
 */
package uz.islom.ui.fragment.quran

internal object ChangeReciterErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
