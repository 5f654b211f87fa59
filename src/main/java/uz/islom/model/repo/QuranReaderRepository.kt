/*
 * Reads and writes the last-read ayah kept in the Quran preferences.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository

class QuranReaderRepository : BaseRepository() {

    private val preference = sharedPreference.quranPreference()

    fun getLastReadAyah() = preference.lastReadAyah
    fun setLastReadAyah(ayah: Int) {
        preference.lastReadAyah = ayah
    }

}
