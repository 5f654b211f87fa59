/*
 * Loads the pages from PageRepository, converts each stored item with getData and sorts them by
 * number, then publishes the list through data while state reports loading, success or failure.
 * refresh reloads only when the repository says a refresh is needed, and reports through
 * refreshState instead of state. Both loads share one disposable, so starting either one cancels
 * whichever is still running, and onCleared cancels the last one.
 */
package uz.islom.vm.quran

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.PageRepository
import uz.islom.vm.ViewModelBase

class ViewModelPage : ViewModelBase() {

    private val repository = PageRepository()

    private val mutableData = MutableLiveData<List<Page>>()

    val data: LiveData<List<Page>> = mutableData

    private val mutableState = MutableLiveData<DataState>()

    val state: LiveData<DataState> = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()

    val refreshState: LiveData<RefreshState> = mutableRefresh

    /**
     * Holds the single running load and is replaced on every getData or refresh call.
     */
    private var disposable: Disposable? = null

    init {
        Timber.i("PageViewModel initialed")
        getData()
    }

    fun getData() {
        mutableState.postValue(DataState.LOADING)
        disposable?.dispose()
        // The work runs on the io scheduler, so results are published with postValue rather than
        // setValue; items numbered 3, 1, 2 reach data as 1, 2, 3.
        disposable = repository
            .getData()
            .map {
                it
                    .map { item -> item.getData() }
                    .sortedBy { item -> item.number }
            }.doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                           mutableData.postValue(it)
                           mutableState.postValue(DataState.SUCCESS)
                       }, {
                           Timber.e(it)
                           mutableState.postValue(DataState.ERROR)
                       })
    }

    fun refresh() {
        // When needRefresh is false nothing starts, and data, state and refreshState keep their
        // current values.
        if (repository.needRefresh()) {
            disposable?.dispose()
            disposable = repository
                .refreshData()
                .map { it.map { item -> item.getData() }.sortedBy { item -> item.number } }
                .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                               mutableData.postValue(it)
                               mutableRefresh.postValue(RefreshState.SUCCESS)
                           }, {
                               Timber.e(it)
                               mutableRefresh.postValue(RefreshState.ERROR)
                           })
        }
    }

    override fun onCleared() {
        super.onCleared()
        Timber.i("SurahViewModel cleared")
        // Disposing stops a pending load from posting into LiveData after the ViewModel is gone.
        disposable?.dispose()
        disposable = null
    }
}
