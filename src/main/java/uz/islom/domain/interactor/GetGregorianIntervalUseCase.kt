/*
 * Use case contract that returns an integer array for a Gregorian date.
 */
package uz.islom.domain.interactor

import uz.islom.domain.entity.GregorianDate

interface GetGregorianIntervalUseCase : UseCase {
    fun getInterval(date: GregorianDate): Array<Int>
}
