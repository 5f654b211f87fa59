package uz.islom.domain.interactor.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import uz.android.utils.misc.orZero
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GetHolidaysCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.interactor.HijriToGregorianCase
import uz.islom.ext.daysUntil
import uz.islom.ext.today
import uz.islom.ext.toCalendar
import uz.islom.model.entity.data.AMonth
import uz.islom.model.entity.data.Aday
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.Holiday
import uz.islom.model.repo.HolidayRepository

class GetHolidaysCaseImpl : BaseUseCase(), GetHolidaysCase {
    internal val holidayRepository by inject<HolidayRepository>()
    private val hijriToGregorianCase by inject<HijriToGregorianCase>()
    private val gregorianToHijriCase by inject<GregorianToHijriCase>()

    /**
     * Runs the repository's blocking call on the IO dispatcher. Mapping to Holiday happens after
     * withContext returns, on the caller's dispatcher.
     */
    override suspend fun getHolidays(localOnly: Boolean) = withContext(Dispatchers.IO) {
        (if (localOnly) holidayRepository.getLocalData().blockingGet() else holidayRepository.getData().blockingGet())
    }.let { dbData ->
        val today = today()
        // Converted once so every holiday is measured from the same current Hijri date.
        val currentHijriDate = gregorianToHijriCase.convert(today)
        dbData.map { db ->
            val hijriMonth = HijriMonth.getByOrder(db.month ?: 1)
            val nextHolidayDate = getNextHolidayDate(currentHijriDate, hijriMonth, db.day ?: 1)
            val gregorianDate = hijriToGregorianCase.convert(nextHolidayDate)
            val dateLeft = today.daysUntil(gregorianDate)
            Holiday(
                id = db.id.orZero(),
                date = gregorianDate.toCalendar().timeInMillis,
                name = db.name ?: Content(),
                hijriAday = nextHolidayDate.tempAday(),
                gregorianAday = gregorianDate.tempAday(),
                dayLeft = dateLeft,
                notification = holidayRepository.getReminderType(db.id.orZero())
            )
        }.sortedBy { it.dayLeft }
    }

    private fun getNextHolidayDate(from: HijriDate, holidayMonth: HijriMonth, holidayDay: Int): HijriDate {
        val claculatedDate = HijriDate(from.year, holidayMonth, holidayDay)
        // A holiday earlier in the current Hijri year moves to next year. One falling on today's
        // date stays in this year.
        return if (claculatedDate < from) claculatedDate.copy(year = claculatedDate.year + 1) else claculatedDate
    }

    private fun HijriDate.tempAday() = Aday(year, AMonth.getHijriByOrder(month.order), day)
    private fun GregorianDate.tempAday() = Aday(year, AMonth.getGrigorianByOrder(month.order), day)
}
