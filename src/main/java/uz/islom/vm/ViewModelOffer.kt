/*
 * Loads the offer list for a screen and exposes it as read-only LiveData, with one status stream
 * for the initial load and another for refreshes. update and refresh build the same pipeline:
 * fetch from the repository, convert each element with getData, subscribe on the io scheduler,
 * then post the list and a status. Both write into one shared disposable, so starting either
 * cancels whichever request is still running.
 */
package uz.islom.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Offer
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.OfferRepository

class ViewModelOffer : ViewModelBase() {
    /**
     * Shared by update and refresh; the older request is disposed when a newer one starts, and its
     * callbacks then never post.
     */
    private var disposable: Disposable? = null

    private val repository = OfferRepository()

    private val mutableData = MutableLiveData<List<Offer>>()
    val data: LiveData<List<Offer>>
        get() = mutableData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState>
        get() = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState>
        get() = mutableRefresh

    init {
        Timber.i("AsmaUlHusnaViewModel initialed")
        // Loading starts as soon as the view model is created, so observers get LOADING without
        // calling anything.
        update()
    }

    fun update() {
        disposable?.dispose()
        // subscribeOn moves the subscription, including doOnSubscribe and both callbacks, onto an
        // io thread, which is why every update here uses postValue rather than setValue.
        disposable = repository.getData()
            .map { it.map { table -> table.getData() } }
            .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mutableData.postValue(it)
                    mutableState.postValue(DataState.SUCCESS)
                },
                {
                    Timber.e(it)
                    mutableState.postValue(DataState.ERROR)
                }
            )
    }

    fun refresh() {
        // When the repository reports no refresh is needed, nothing is cancelled and refreshState
        // is left unchanged.
        if (repository.needRefresh()) {
            disposable?.dispose()
            disposable = repository.refreshData()
                .map { it.map { table -> table.getData() } }
                .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        mutableData.postValue(it)
                        mutableRefresh.postValue(RefreshState.SUCCESS)
                    },
                    {
                        Timber.e(it)
                        // A failed refresh only touches refreshState; the list already held in
                        // data stays as it was.
                        mutableRefresh.postValue(RefreshState.ERROR)
                    }
                )
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        Timber.i("AsmaUlHusnaViewModel cleared")
    }
}
