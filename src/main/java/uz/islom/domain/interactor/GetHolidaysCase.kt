/*
 * Suspending use case contract returning holidays, with localOnly false when omitted.
 */
package uz.islom.domain.interactor

import uz.islom.model.entity.data.Holiday

interface GetHolidaysCase : UseCase {
    suspend fun getHolidays(localOnly: Boolean = false) : List<Holiday>
}
