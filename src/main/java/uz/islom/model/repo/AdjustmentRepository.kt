/*
 * Stores one adjustment integer per salah in AdjustmentPreference, keyed by the salah id.
 * getAdjustments reads back all six into a single Adjustments value.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.preference.AdjustmentPreference
import uz.islom.model.entity.data.Adjustments
import uz.islom.model.entity.data.Salah

class AdjustmentRepository : BaseRepository() {

    private val notificationPreference: AdjustmentPreference = sharedPreference.adjustmentPreference()

    fun getAdjustment(salah: Salah) = notificationPreference.getAdjustment(salah.id)

    fun setAdjustment(salah: Salah, adjustment: Int) {
        notificationPreference.setAdjustment(salah.id, adjustment)
    }

    /**
     * Each stored value is shifted down by 60 before use, so a stored 60 becomes 0 and a stored 45
     * becomes -15.
     */
    fun getAdjustments() = Adjustments(
        getAdjustment(Salah.FAJR) - 60,
        getAdjustment(Salah.SUNRISE) - 60,
        getAdjustment(Salah.DHUHR) - 60,
        getAdjustment(Salah.ASR) - 60,
        getAdjustment(Salah.MAGHRIB) - 60,
        getAdjustment(Salah.ISHA) - 60
    )
}
