/*
 * Callback that accepts an integer result and discards it.
 */
package uz.islom.ui.fragment.quran

internal object ReadAyahIndexCallback : (Int) -> Unit {
    override fun invoke(result: Int) = Unit
}
