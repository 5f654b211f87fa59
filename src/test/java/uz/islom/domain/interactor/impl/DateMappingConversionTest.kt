package uz.islom.domain.interactor.impl

import android.app.Application
import android.content.Context
import com.google.gson.GsonBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uz.islom.data.DateMappingAssets
import uz.islom.data.DateMappingCache
import uz.islom.data.GregorianDateAdapter
import uz.islom.data.HijriDateAdapter
import uz.islom.data.repository.CalendarRepositoryImpl
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.repository.CalendarRepository

/**
 * Conversion through the bundled date_mapping.json, wired as appModule and calendarModule do.
 * Expected dates are the announced ones of 1445 AH (Umm al-Qura): 1 Ramadan = 11 March 2024,
 * 1 Shawwal = 10 April 2024, 10 Dhu al-Hijjah = 16 June 2024, 1 Muharram 1446 = 7 July 2024.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateMappingConversionTest {

    private val calendarRepository = CalendarRepositoryImpl()

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                single {
                    GsonBuilder()
                        .registerTypeAdapter(GregorianDate::class.java, GregorianDateAdapter())
                        .registerTypeAdapter(HijriDate::class.java, HijriDateAdapter())
                        .create()
                }
                single { DateMappingCache() }
                single { DateMappingAssets() }
                single<CalendarRepository> { calendarRepository }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun convertsBothWaysAcrossMonthEnds() {
        assertTrue(calendarRepository.getDateMappingLocal().isNotEmpty())
        val toHijri = GregorianToHijriCaseImpl()
        val toGregorian = HijriToGregorianCaseImpl()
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
