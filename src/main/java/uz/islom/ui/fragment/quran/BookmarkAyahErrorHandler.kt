/*
 * Error handler for bookmarking that ignores the throwable and changes no state.
 */
package uz.islom.ui.fragment.quran

internal object BookmarkAyahErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
