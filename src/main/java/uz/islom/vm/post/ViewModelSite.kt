/*
 * Loads Site entries from SiteRepository on the IO scheduler, converting each with getData, and
 * publishes them through read-only LiveData. update() reports progress through state and refresh()
 * through refreshState, but both write the same data. One disposable field holds whichever load is
 * running, so starting either load cancels the other, and onCleared ends it.
 */
package uz.islom.vm.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.entity.data.Site
import uz.islom.model.repo.SiteRepository
import uz.islom.vm.ViewModelBase

class ViewModelSite : ViewModelBase() {
    private val repository = SiteRepository()

    private val mutableData = MutableLiveData<List<Site>>()
    val data: LiveData<List<Site>> = mutableData
    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState
    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = mutableRefresh

    private var disposable: Disposable? = null

    fun update() {
        // Disposing first keeps a slower earlier load from posting over this one's result.
        disposable?.dispose()
        disposable = repository.getData()
            .map { list -> list.map { it.getData() } }
            .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // postValue is used because callbacks run on an IO thread, not the main thread.
                mutableData.postValue(it)
                mutableState.postValue(DataState.SUCCESS)
            }, {
                mutableState.postValue(DataState.ERROR)
            })
    }

    fun refresh() {
        // When no refresh is needed, nothing runs and refreshState keeps its last value.
        if (!repository.needRefresh()) return
        // Like update(), the previous subscription is disposed before this one replaces it.
        disposable?.dispose()
        disposable = repository.refreshData()
            .map { list -> list.map { it.getData() } }
            .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mutableData.postValue(it)
                    mutableRefresh.postValue(RefreshState.SUCCESS)
                },
                {
                    // Unlike update(), refresh failures are logged before ERROR is posted.
                    Timber.e(it)
                    mutableRefresh.postValue(RefreshState.ERROR)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        Timber.i("Site cleared")
    }

}
