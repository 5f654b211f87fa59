/*
 * A process-wide hub of LiveData streams for prayer settings, location, playback, news and auth
 * state. Each stream keeps a private MutableLiveData and exposes it as read-only LiveData, and
 * each setter is an extension that needs a receiver of a named type (IslomUzApp,
 * ViewModelNotification, MediaBinder or PrayingTimesManager). All setters use postValue, so they
 * may be called from any thread; observers get the value later on the main thread, and when
 * several posts land before that, only the last is delivered.
 */
package uz.islom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import uz.islom.data.PrayingTimesManager
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.HighLatitudeMethod
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.QuranReaderState
import uz.islom.model.entity.data.RadioState
import uz.islom.vm.salah.ViewModelNotification

object UpdatesCenter {

    private val methodData = MutableLiveData<Method>()
    val method: LiveData<Method> = methodData

    private val asrCalculationData = MutableLiveData<AsrCalculation>()
    val asrCalculation: LiveData<AsrCalculation> = asrCalculationData

    private val highLatitudeMethodData = MutableLiveData<HighLatitudeMethod>()
    val highLatitudeMethod: LiveData<HighLatitudeMethod> = highLatitudeMethodData

    private val geoPointData = MutableLiveData<GeoPoint>()
    val geoPoint: LiveData<GeoPoint> = geoPointData

    /**
     * Only true is ever posted here, so observers treat each emission as a signal rather than
     * reading the value.
     */
    private val salahSettingsChanged = MutableLiveData<Boolean>()
    val salahChanged: LiveData<Boolean> = salahSettingsChanged

    private val locationAutoUpdateData = MutableLiveData<Boolean>()
    val locationAutoUpdate: LiveData<Boolean> = locationAutoUpdateData

    /**
     * Exposed as a MutableLiveData, so unlike the other streams any caller can set or post the
     * Quran reader state directly.
     */
    val quranReaderState = MutableLiveData<QuranReaderState>()

    private val radioData = MutableLiveData<RadioState>()
    val radioState: LiveData<RadioState> = radioData

    private val unReadNewsCountData = MutableLiveData<Int>()
    val unReadNewsCount: LiveData<Int> = unReadNewsCountData

    private val unauthorizedData = MutableLiveData<Boolean>()
    val unauthorized: LiveData<Boolean> = unauthorizedData

    fun IslomUzApp.postUnauthorized() = unauthorizedData.postValue(true)

    fun ViewModelNotification.postSalahChanged() = salahSettingsChanged.postValue(true)

    fun MediaBinder.postRadioState(state: RadioState) = radioData.postValue(state)

    fun IslomUzApp.postNews(news: Int) = unReadNewsCountData.postValue(news)

    fun IslomUzApp.postMethod(method: Method) = methodData.postValue(method)

    fun PrayingTimesManager.postGeoPoint(geoPoint: GeoPoint) = geoPointData.postValue(geoPoint)

    fun PrayingTimesManager.postAsrCalculation(asrCalculation: AsrCalculation) = asrCalculationData.postValue(asrCalculation)

    fun PrayingTimesManager.postHighLatitudeCalculation(highLatitudeMethod: HighLatitudeMethod) = highLatitudeMethodData.postValue(highLatitudeMethod)

    fun IslomUzApp.postLocationAutoUpdate(enabled: Boolean) = locationAutoUpdateData.postValue(enabled)

    /**
     * Returns false until a reader state exists; otherwise true only for the playing ayah, e.g. a
     * playing state for surah 2, ayah 255 matches only the Ayah numbered 255 in surah 2.
     */
    fun Ayah.isPlaying(): Boolean {
        val currentState = this@UpdatesCenter.quranReaderState.value ?: return false
        return currentState.isPlaying && currentState.surahNumber == this.surah.number && currentState.ayahNumber == this.number
    }
}
