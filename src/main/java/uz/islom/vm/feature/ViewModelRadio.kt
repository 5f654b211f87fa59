/*
 * Fetches the radio stream address on an IO thread and publishes either the URL or a message
 * explaining why it is unavailable, with a DataState alongside. Construction starts the request,
 * getData restarts it, and onCleared cancels it.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Lang
import uz.islom.model.repo.RadioRepository
import uz.islom.vm.ViewModelBase

class ViewModelRadio : ViewModelBase() {
    private var disposable: Disposable? = null
    private var disposable2: Disposable? = null
    private val repository = RadioRepository()

    private val urlData = MutableLiveData<String>()
    val url: LiveData<String> = urlData

    private val messageData = MutableLiveData<Content>()
    val message: LiveData<Content> = messageData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState

    init {
        getData()
    }

    fun getData() {
        disposable?.dispose()
        // An enabled result posts its data as the URL with SUCCESS; a disabled one posts its
        // message, or an empty Content if it has none, with ERROR. Any failure posts the
        // no-network text in UZ, OZ, EN, RU order with ERROR.
        disposable = repository.getRadioUrlFromNetwork()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
                .subscribe(
                        { data -> if (data.enabled) urlData.postValue(data.data).also { mutableState.postValue(DataState.SUCCESS) } else messageData.postValue(data.message ?: Content()).also { mutableState.postValue(DataState.ERROR) } },
                        { messageData.postValue(Content(Lang.UZ.common.noNetwork, Lang.OZ.common.noNetwork, Lang.EN.common.noNetwork, Lang.RU.common.noNetwork)).also { mutableState.postValue(DataState.ERROR) } }
                )
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable2?.dispose()
    }
}
