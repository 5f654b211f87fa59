/*
 * Error handler for the Quran reader subscription that discards any throwable.
 */
package uz.islom.ui.fragment.quran

internal object SubscribeToQuranReaderErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
