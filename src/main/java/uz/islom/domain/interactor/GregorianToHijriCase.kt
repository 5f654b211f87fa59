/*
 * Use case contract that converts a Gregorian date into a Hijri date.
 */
package uz.islom.domain.interactor

import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.HijriDate

interface GregorianToHijriCase : UseCase {
    fun convert(date: GregorianDate): HijriDate
}
