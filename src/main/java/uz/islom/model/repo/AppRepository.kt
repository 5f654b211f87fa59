/*
 * Gathers app settings from several stores behind one set of properties. Language and theme go
 * through AppDataManager, and the day adjustment, unread news count, timezone name and battery
 * prompt flag go through PreferencesStorage. Method, Asr and high-latitude settings live in
 * MethodPreference, and the messaging token lives in TokenPreference. Koin-injected fields are
 * resolved lazily on first use, while the shared-preference fields are taken when the object is
 * built. Location is not stored here; it is read from the prayer times manager's current publisher
 * value.
 */
package uz.islom.model.repo

import kotlinx.datetime.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.IslomUzApp
import uz.islom.data.AppDataManager
import uz.islom.data.PrayingTimesManager
import uz.islom.data.PreferencesStorage
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.preference.MethodPreference
import uz.islom.model.api.preference.TokenPreference
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.HighLatitudeMethod
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.Theme

class AppRepository : BaseRepository(), KoinComponent {

    private val preference by inject<PreferencesStorage>()
    private val appData by inject<AppDataManager>()
    /**
     * Looked up through the application instance on every access, not cached, so it reflects
     * whatever manager the app holds at that moment.
     */
    private val prayingTimesManager: PrayingTimesManager
        get() = IslomUzApp.instance.prayingTimesManager

    private val methodPreference: MethodPreference = sharedPreference.methodPreference()
    private val tokenPreference: TokenPreference = sharedPreference.tokenPreference()

    var lang: Lang
        get() = appData.lang
        set(value) {
            appData.lang = value
        }

    /**
     * The getter rebuilds a Method from the stored fields and always passes true as the last
     * argument. The setter stores six fields, with ishaRamadan saved under the preference's
     * ramadan field, which the getter passes back in the sixth position.
     */
    var method: Method
        get() = Method(
            methodPreference.id,
            methodPreference.name,
            methodPreference.fajr,
            methodPreference.isha,
            methodPreference.ishaInMinutes,
            methodPreference.ramadan,
            true
        )
        set(value) {
            methodPreference.id = value.id
            methodPreference.name = value.name
            methodPreference.ishaInMinutes = value.ishaInMinutes
            methodPreference.fajr = value.fajr
            methodPreference.isha = value.isha
            methodPreference.ramadan = value.ishaRamadan
        }

    var asrCalculation: AsrCalculation
        get() = methodPreference.asrCalculation
        set(value) {
            methodPreference.asrCalculation = value
        }

    var highLatitudeMethod: HighLatitudeMethod
        get() = methodPreference.highLatitudeMethod
        set(value) {
            methodPreference.highLatitudeMethod = value
        }

    val geoPoint: GeoPoint
        get() = prayingTimesManager.currentLocationPublisher.value ?: GeoPoint.DEFAULT

    /**
     * Kept only in memory on this instance, unlike the other settings, so it starts false for each
     * new repository.
     */
    var locationUpdateEnabled = false


    var theme: Theme
        get() = appData.theme
        set(value) {
            appData.theme = value
        }

    var dayAdjustment: Int
        get() = preference.dayAdjustment
        set(value) {
            preference.dayAdjustment = value
        }

    var news: Int
        get() = preference.unreadNewsCount
        set(value) {
            preference.unreadNewsCount = value
        }

    var firebaseToken: String
        get() = tokenPreference.firebaseToken
        set(value) {
            tokenPreference.firebaseToken = value
        }

    /**
     * Get the user's timezone.
     * Uses the timezone from preferences, or falls back to system default.
     */
    val timeZone: TimeZone
        get() {
            val tzName = preference.timeZoneName
            // A blank name and the literal "unknown" both mean no stored zone. An unrecognised id
            // makes TimeZone.of throw, and that also falls back to the system default.
            return if (tzName.isNotBlank() && tzName != "unknown") {
                try {
                    TimeZone.of(tzName)
                } catch (e: Exception) {
                    TimeZone.currentSystemDefault()
                }
            } else {
                TimeZone.currentSystemDefault()
            }
        }

    /**
     * Check if user has already seen the battery optimization ignore prompt.
     */
    fun isBatteryOptimizationIgnoreShown(): Boolean {
        return preference.isBatteryOptimizationIgnoreShown
    }

    /**
     * Set the flag indicating the battery optimization ignore prompt has been shown.
     */
    fun setBatteryOptimizationIgnoreShown(shown: Boolean) {
        preference.isBatteryOptimizationIgnoreShown = shown
    }
}
