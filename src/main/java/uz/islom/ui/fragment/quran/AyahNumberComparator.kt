/*
 * Orders ayahs by ascending number; compareValues ranks a null number before any non-null number.
 */
package uz.islom.ui.fragment.quran

import java.util.Comparator

import kotlin.comparisons.compareValues

import uz.islom.model.entity.data.Ayah

class AyahNumberComparator : Comparator<Ayah> {
    override fun compare(firstAyah: Ayah, secondAyah: Ayah): Int {
        return compareValues(firstAyah.number, secondAyah.number)
    }
}
