package uz.islom.domain.interactor.impl

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.islom.StandInServerTest
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.DateMappingUpdate
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.interactor.HijriToGregorianCase
import java.io.File
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField

/**
 * The refresh puts the stand-in's date-mapping.json into the cache the conversions read first:
 * every day of a year, month edges included, converts both ways as the mapping says, and a changed
 * file changes the conversion after the next refresh.
 */
@RunWith(RobolectricTestRunner::class)
class DateMappingUpdateTest : StandInServerTest() {

    @After
    override fun tearDown() {
        System.clearProperty("uz.islom.stub.date_mapping")
        super.tearDown()
    }

    @Test
    fun refreshFillsTheCacheAndAChangedFileChangesTheConversion() {
        val koin = GlobalContext.get()
        val toHijri = koin.get<GregorianToHijriCase>()
        val toGregorian = koin.get<HijriToGregorianCase>()
        // update is a suspend function; runBlocking waits until the download has been written
        // before the file is checked.
        runBlocking { koin.get<DateMappingUpdate>().update() }
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "date_mapping.json").length() > 0)

        var day = LocalDate.of(2027, 1, 1)
        while (day.year == 2027) {
            val expected = HijrahDate.from(day).let {
                HijriDate(it.get(ChronoField.YEAR), HijriMonth.getByOrder(it.get(ChronoField.MONTH_OF_YEAR)), it.get(ChronoField.DAY_OF_MONTH))
            }
            val gregorian = GregorianDate(day.year, GregorianMonth.getByOrder(day.monthValue), day.dayOfMonth)
            assertEquals("$day", expected, toHijri.convert(gregorian))
            assertEquals("$expected", gregorian, toGregorian.convert(expected))
            day = day.plusDays(1)
        }

        // The stand-in now says Ramadan 1448 starts a day later.
        val ramadan = HijriDate(1448, HijriMonth.RAMADAN, 1)
        // Under the default mapping, 1 Ramadan 1448 falls on 8 February 2027. This is checked
        // before the change so that the later assertion shows a real shift.
        assertEquals(GregorianDate(2027, GregorianMonth.FEBRUARY, 8), toGregorian.convert(ramadan))
        val changed = File.createTempFile("date-mapping", ".json").apply {
            // Each entry ties a Gregorian day to the first day of a Hijri month: Shaban starts 9
            // January, Ramadan 9 February and Shawwal 10 March.
            writeText("""[{"gregorian":"2027.01.09","hijri":"1448.08.01"},{"gregorian":"2027.02.09","hijri":"1448.09.01"},{"gregorian":"2027.03.10","hijri":"1448.10.01"}]""")
            deleteOnExit()
        }
        System.setProperty("uz.islom.stub.date_mapping", changed.path)
        runBlocking { koin.get<DateMappingUpdate>().update() }
        // Both directions must follow the new file: 9 February converts to 1 Ramadan, and 1
        // Ramadan converts back to 9 February.
        assertEquals(GregorianDate(2027, GregorianMonth.FEBRUARY, 9), toGregorian.convert(ramadan))
        assertEquals(ramadan, toHijri.convert(GregorianDate(2027, GregorianMonth.FEBRUARY, 9)))
    }
}
