/*
 * Checks that the Gregorian-to-Hijri and Hijri-to-Gregorian cases resolved from Koin agree with
 * the bundled date mapping in both directions. The test reads the cases from the global Koin
 * context that the test application has started. It first asserts that the local mapping is
 * non-empty, then runs a table of paired dates through both converters. tearDown stops Koin so the
 * next test's application can start it again.
 */
package uz.islom.domain.interactor.impl

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.interactor.HijriToGregorianCase
import org.robolectric.RobolectricTestRunner
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.repository.CalendarRepository

/**
 * Conversion through the bundled date_mapping.json, as the app's calendarModule wires it.
 * Expected dates are the announced ones of 1445 AH (Umm al-Qura): 1 Ramadan = 11 March 2024,
 * 1 Shawwal = 10 April 2024, 10 Dhu al-Hijjah = 16 June 2024, 1 Muharram 1446 = 7 July 2024.
 */
@RunWith(RobolectricTestRunner::class)
class DateMappingConversionTest {

    /**
     * A getter rather than a stored value, so each access reads whichever Koin context is current.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun convertsBothWaysAcrossMonthEnds() {
        assertTrue(koin.get<CalendarRepository>().getDateMappingLocal().isNotEmpty())
        val toHijri = koin.get<GregorianToHijriCase>()
        val toGregorian = koin.get<HijriToGregorianCase>()
        // The table holds month starts together with the last day before them (30 Ramadan on 9
        // April, 30 Dhu al-Hijjah on 6 July). A conversion that slips by one day across a month
        // end or a year end fails here.
        listOf(
            GregorianDate(2024, GregorianMonth.MARCH, 11) to HijriDate(1445, HijriMonth.RAMADAN, 1),
            GregorianDate(2024, GregorianMonth.APRIL, 9) to HijriDate(1445, HijriMonth.RAMADAN, 30),
            GregorianDate(2024, GregorianMonth.APRIL, 10) to HijriDate(1445, HijriMonth.SHAWWAL, 1),
            GregorianDate(2024, GregorianMonth.JUNE, 16) to HijriDate(1445, HijriMonth.ZU_AL_HIJJAH, 10),
            GregorianDate(2024, GregorianMonth.JULY, 6) to HijriDate(1445, HijriMonth.ZU_AL_HIJJAH, 30),
            GregorianDate(2024, GregorianMonth.JULY, 7) to HijriDate(1446, HijriMonth.MUHARRAM, 1),
        ).forEach { (gregorian, hijri) ->
            assertEquals(hijri, toHijri.convert(gregorian))
            assertEquals(gregorian, toGregorian.convert(hijri))
        }
    }
}
