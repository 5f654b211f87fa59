/*
 * Error handler for setting data that ignores the throwable and changes nothing.
 */
package uz.islom.ui.fragment.quran

internal object SetDataErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
