/*
 * Selector that returns an ayah's number as a sort or comparison key.
 */
package uz.islom.ui.fragment.quran

import uz.islom.model.entity.data.Ayah

internal object AyahNumberSelector : (Ayah) -> Comparable<*> {
    override fun invoke(ayah: Ayah) = ayah.number
}
