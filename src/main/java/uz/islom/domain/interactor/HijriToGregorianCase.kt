/*
 * Use case contract that converts a Hijri date into a Gregorian date.
 */
package uz.islom.domain.interactor

import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.HijriDate

interface HijriToGregorianCase : UseCase {
    fun convert(date: HijriDate): GregorianDate
}
