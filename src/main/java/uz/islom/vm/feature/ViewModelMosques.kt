/*
 * Looks up the mosque service address once at construction and lists nearby mosques for each
 * reported location. The loading state and messages come from that lookup; a disabled service or a
 * network failure posts a localized message and ERROR. A location that arrives before the address
 * is known is stored as pending and replayed when the lookup succeeds, with the handoff guarded by
 * a lock on the view model.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Mosque
import uz.islom.model.repo.MosqueRepository
import uz.islom.vm.ViewModelBase

class ViewModelMosques : ViewModelBase() {
  private val repository = MosqueRepository()
  private val mosqueData = MutableLiveData<List<Mosque>>()
  val mosques: LiveData<List<Mosque>> = mosqueData
  private val mutableState = MutableLiveData<DataState>()
  val state: LiveData<DataState> = mutableState
  private val messageData = MutableLiveData<Content>()
  val message: LiveData<Content> = messageData

  private var disposable: Disposable? = null
  private var disposable2: Disposable? = null

  /**
   * Stays empty until the service lookup succeeds and is enabled; a location arriving earlier
   * is held and queried once the address is known.
   */
  private var url: String = ""
  private var pendingPoint: GeoPoint? = null

  init {
    disposable?.dispose()
    disposable = repository.getMosqueUrlFromNetwork()
      .subscribeOn(Schedulers.io())
      .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
      .subscribe(
        { service ->
          if (service.enabled) {
            // Setting url and taking the pending point under the same lock as onLocationDetected
            // means a concurrent location is either stored here and replayed, or sees the new url
            // and queries directly.
            val point = synchronized(this) {
              url = service.data
              pendingPoint.also { pendingPoint = null }
            }
            mutableState.postValue(DataState.SUCCESS)
            point?.let { onLocationDetected(it) }
          } else {
            // A disabled service with no message posts an empty Content.
            messageData.postValue(service.message ?: Content())
            mutableState.postValue(DataState.ERROR)
          }
        },
        {
          messageData.postValue(
            Content(
              uz = Lang.UZ.common.noNetwork,
              oz = Lang.OZ.common.noNetwork,
              en = Lang.EN.common.noNetwork,
              ru = Lang.RU.common.noNetwork
            )
          )
          mutableState.postValue(DataState.ERROR)
        }
      )
  }

  fun onLocationDetected(geoPoint: GeoPoint) {
    val waiting = synchronized(this) {
      // While waiting, each new point replaces the earlier one, so only the latest location is
      // queried later.
      if (url.isEmpty()) pendingPoint = geoPoint
      url.isEmpty()
    }
    if (waiting) return
    disposable2 = repository.getMosques(url, geoPoint.lat.toFloat(), geoPoint.lng.toFloat())
      .observeOn(Schedulers.computation())
      .subscribeOn(Schedulers.io())
      .subscribe(
        {
          if (it.isSuccessful) {
            // Unsuccessful responses post nothing and leave state as it was; a null body becomes
            // an empty list.
            mosqueData.postValue(it.body() ?: emptyList())
          }
        },
        {
          mutableState.postValue(DataState.ERROR)
        }
      )
  }

  override fun onCleared() {
    super.onCleared()
    disposable?.dispose()
    disposable2?.dispose()
  }
}
