package uz.islom.data

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.inject
import uz.islom.IslomUzApp
import uz.islom.UpdatesCenter
import uz.islom.ext.toPlace
import uz.islom.model.api.GeocodingApi
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.HighLatitudeMethod
import uz.islom.model.geocoding.LocalPlace
import uz.islom.model.geocoding.LocalPlaces
import uz.islom.model.geocoding.Place
import uz.islom.model.repo.AppRepository
import uz.islom.util.TimezoneMapper

/**
 * Owns the current location: keeps it in PreferencesStorage and republishes every change through
 * currentLocationPublisher and UpdatesCenter. Also finds places by name (offline list and geocoder)
 * and names a detected point by reverse geocoding.
 */
class PrayingTimesManager : BaseManager() {

    /**
     * Koin resolves these on first access, not when the manager is built.
     */
    val context: Context by inject()
    private val geocodingApi: GeocodingApi by inject()
    private val appRepository: AppRepository by inject()
    private val preferences: PreferencesStorage by inject()
    private val gson by lazy(GsonFactory)

    /**
     * New subscribers get the last point at once; before any point is published they get nothing.
     */
    val currentLocationPublisher = BehaviorSubject.create<GeoPoint>()

    /**
     * Empty until cacheLocalPlaces has finished, so earlier searches find no offline places.
     */
    private var localPlaces: List<LocalPlace> = listOf()

    /**
     * Read from the repository on each access, so it always matches what was last stored.
     */
    val asrCalculation: AsrCalculation
        get() = appRepository.asrCalculation

    val highLatitudeMethod: HighLatitudeMethod
        get() = appRepository.highLatitudeMethod

    /**
     * Publishes the saved location, if any, and the saved Asr and high latitude settings.
     */
    fun onInit() {
        val latitude = preferences.currentLatitude
        val longitude = preferences.currentLongitude
        // Zero on either axis is treated as no saved location, as in PreferencesMigration.
        if (latitude != 0.0 && longitude != 0.0) {
            publishLocation(GeoPoint(latitude, longitude, preferences.currentLocationName))
        }
        // Posted even when no location is saved, so listeners always get the settings.
        with(UpdatesCenter) {
            postAsrCalculation(appRepository.asrCalculation)
            postHighLatitudeCalculation(appRepository.highLatitudeMethod)
        }
    }

    /**
     * Stored before it is posted, so a listener reading asrCalculation already sees the new value.
     */
    fun changeAsrCalculation(asrCalculation: AsrCalculation) {
        appRepository.asrCalculation = asrCalculation
        with(UpdatesCenter) { postAsrCalculation(asrCalculation) }
    }

    /**
     * Stored before it is posted, as in changeAsrCalculation.
     */
    fun changeHighLatitudeMethod(highLatitudeMethod: HighLatitudeMethod) {
        appRepository.highLatitudeMethod = highLatitudeMethod
        with(UpdatesCenter) { postHighLatitudeCalculation(highLatitudeMethod) }
    }

    /**
     * Stores the point, its name and the time zone it lies in, then publishes it; the times, alarms
     * and widgets follow the new place.
     */
    fun changeCurrentLocation(geoPoint: GeoPoint) {
        // Every field is stored before anything is published, so a listener reading the
        // preferences sees the new place.
        preferences.currentLatitude = geoPoint.lat
        preferences.currentLongitude = geoPoint.lng
        preferences.currentLocationName = geoPoint.city
        // The time zone comes from the point's coordinates, not from the device.
        preferences.timeZoneName = TimezoneMapper.latLngToTimezoneString(geoPoint.lat, geoPoint.lng)
        publishLocation(geoPoint)
        // Runs after the new place is stored and published.
        IslomUzApp.instance.remakeAlarms()
    }

    /**
     * Both channels get the same point, the local subject first.
     */
    private fun publishLocation(geoPoint: GeoPoint) {
        currentLocationPublisher.onNext(geoPoint)
        with(UpdatesCenter) { postGeoPoint(geoPoint) }
    }

    /**
     * Reads the offline place list from the assets on the io scheduler; a failed read leaves the
     * previous list.
     */
    fun cacheLocalPlaces() {
        // Each call reads the file again and replaces the whole list in one assignment.
        Single.just(context)
            // Reads through the manager's context, not the passed one; throws if the asset is
            // missing.
            .map { context.assets.open(LOCAL_PLACES_PATH).bufferedReader() }
            .map { reader -> reader.use { gson.fromJson(it, LocalPlaces::class.java) } }
            .map { it.data }
            .subscribeOn(Schedulers.io())
            .subscribe({ localPlaces = it }, Throwable::printStackTrace)
    }

    /**
     * Emits the offline places whose title contains the query first, then the geocoder's towns,
     * cities and counties for it.
     */
    fun searchPlace(query: String): Observable<List<Place>> = Observable.concat(
        Observable.just(
            localPlaces.filter { it.title.contains(query, ignoreCase = true) }
                .map { Place(it.title, it.subTitle, it.latitude, it.longitude) }
        ),
        geocodingApi.searchPlace(query)
            // Keeps only towns, cities and counties; a null data list gives an empty result, and
            // features without properties are dropped.
            .map { result ->
                (result.data ?: listOf()).filter { f ->
                    f.properties?.osmValue in setOf(
                        "town",
                        "city",
                        "county"
                    )
                }
            }
            // Keeps order and size: one place per feature.
            .map { list -> list.map { feature -> feature.toPlace() } }
            .toObservable()
    )

    /**
     * Names the point after the nearest place found around it; the point's coordinates stay as
     * given. Fails when no place around it has a city or county name.
     */
    fun reverseGeocode(geoPoint: GeoPoint): Single<GeoPoint> =
        geocodingApi.reverseGeocode(geoPoint.lat, geoPoint.lng)
            .map { result ->
                // Prefers any feature with a city; only when none has one does it fall back to a
                // county.
                val properties = (result.features ?: listOf()).mapNotNull { it.properties }
                // Blank names count as missing, the same as null ones; if no county either,
                // firstNotNullOf throws and the Single fails.
                properties.firstNotNullOfOrNull { it.city?.ifBlank { null } }
                    ?: properties.firstNotNullOf { it.county?.ifBlank { null } }
            }
            // Returns a copy with only the name replaced; the original point stays unchanged.
            .map { geoPoint.copy(city = it) }

    companion object {
        /**
         * A path inside the app's assets.
         */
        private const val LOCAL_PLACES_PATH = "local_places.json"
    }
}
