/*
 * Holds the holiday list in Room, filled from the network when empty, and keeps each holiday's
 * chosen reminder in HolidayPreference. Stored reminder ids are keyed by holiday id and turned
 * back into HolidayReminder values by getReminderType. Network reloads replace the whole table and
 * stamp update.holiday, which needRefresh reads.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.HolidayDao
import uz.islom.model.api.network.HolidayApi
import uz.islom.model.api.preference.HolidayPreference
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.HolidayReminder

class HolidayRepository : BaseRepository() {
    val update: UpdatePreference = sharedPreference.updatePreference()
    private val api: HolidayApi = deviceAuthRetrofit.create(HolidayApi::class.java)
    val dao: HolidayDao = roomDatabase.holidayDao()
    private val preference: HolidayPreference = sharedPreference.holidayPreference()

    fun getReminderType(id: Int) =
        HolidayReminder.getById(preference.getHolidayReminder(id))

    fun setReminderType(holiday: Holiday, reminder: HolidayReminder) {
        preference.setHolidayReminder(holiday.id, reminder.id)
    }

    /**
     * Returns cached rows when any exist; otherwise it fetches, stores and returns the network
     * list, and network errors reach the subscriber.
     */
    fun getData() = dao.getAll().flatMap {
        if (it.isNotEmpty()) {
            Single.just(it)
        } else {
            api.getAll(1000, 0).doOnSuccess {
                dao.deleteAll()
                dao.insertAll(it)
                update.holiday = System.currentTimeMillis()
            }
        }
    }!!

    /**
     * Reads only the cache and never touches the network.
     */
    fun getLocalData() = dao.getAll()!!

    fun refreshData() = api.getAll(1000, 0).doOnSuccess {
        dao.deleteAll()
        dao.insertAll(it)
        update.holiday = System.currentTimeMillis()
    }!!

    // data older than one day is considered stale
    fun needRefresh() = update.holiday < System.currentTimeMillis() - 86400000

}
