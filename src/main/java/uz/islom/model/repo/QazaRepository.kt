/*
 * Keeps the six missed-prayer counts in a QazaPreference injected through Koin, and builds a new
 * Qaza value from them on each read.
 */
package uz.islom.model.repo

import org.koin.core.component.inject
import uz.islom.model.api.preference.QazaPreference
import uz.islom.model.entity.data.Qaza

class QazaRepository : uz.islom.data.repository.BaseRepository() {
    private val preference by inject<QazaPreference>()

    fun getInitialized(): Boolean {
        return preference.initialized
    }

    fun getData(): Qaza {
        return Qaza(
            fajr = preference.fajr,
            dhuhr = preference.dhuhr,
            asr = preference.asr,
            maghrib = preference.maghrib,
            isha = preference.isha,
            vitr = preference.vitr
        )
    }

    fun setData(qaza: Qaza) {
        // The flag is set before the counts are written, so getInitialized returns true once
        // setData has run.
        preference.initialized = true
        preference.fajr = qaza.fajr
        preference.dhuhr = qaza.dhuhr
        preference.asr = qaza.asr
        preference.maghrib = qaza.maghrib
        preference.isha = qaza.isha
        preference.vitr = qaza.vitr
    }
}
