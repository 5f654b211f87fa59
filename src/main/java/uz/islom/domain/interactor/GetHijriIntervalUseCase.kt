/*
 * Use case contract that returns an integer array for a Hijri date.
 */
package uz.islom.domain.interactor

import uz.islom.domain.entity.HijriDate

interface GetHijriIntervalUseCase : UseCase {
    fun getInterval(date: HijriDate): Array<Int>
}
