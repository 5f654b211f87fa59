/*
 * Describes a calculation method with fajr and isha values, a flag for whether isha is in minutes,
 * and a Ramadan isha value. DEFAULT sets all three values to 15f.
 */
package uz.islom.model.entity.data

import uz.islom.model.entity.db.BaseTable

data class Method(val id: Int,
                  val name: Content,
                  val fajr: Float,
                  val isha: Float,
                  val ishaInMinutes: Boolean,
                  val ishaRamadan: Float,
                  val isSelected: Boolean = false) : BaseTable {

    companion object {
        val DEFAULT = Method(1, Content("O'zbekiston Musulmonlar idorasi"), 15f, 15f, false, 15f, false)
    }
}
