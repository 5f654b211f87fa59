/*
 * Selector that returns the number of an ayah's surah as a sort key.
 */
package uz.islom.ui.fragment.quran

import uz.islom.model.entity.data.Ayah

internal object AyahSurahNumberSelector : (Ayah) -> Comparable<*> {
    override fun invoke(ayah: Ayah) = ayah.surah.number
}
