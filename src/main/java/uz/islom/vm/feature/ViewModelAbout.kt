/*
 * Fetches a single About value from the repository when created and on request, publishing it in
 * data, with load progress in state and refresh progress in refreshState. Both paths run on the io
 * scheduler and share one disposable, so each new request cancels the previous one, and onCleared
 * cancels whatever is left.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.data.About
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.AboutRepository
import uz.islom.vm.ViewModelBase

class ViewModelAbout : ViewModelBase() {
    private var disposable: Disposable? = null
    private val repository = AboutRepository()

    private val mutableData = MutableLiveData<About>()
    val data: LiveData<About>
        get() = mutableData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState>
        get() = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState>
        get() = mutableRefresh

    init {
        update()
    }

    fun update() {
        disposable?.dispose()
        // There is no conversion step: the repository's emission is posted to data as it is.
        disposable = repository.getData()
            .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mutableData.postValue(it)
                    mutableState.postValue(DataState.SUCCESS)
                },
                {
                    // On failure data keeps its previous value and only state moves to ERROR.
                    Timber.e(it)
                    mutableState.postValue(DataState.ERROR)
                }
            )
    }

    fun refresh() {
        // Skipped entirely when needRefresh is false, so calling refresh may produce no
        // REFRESHING, SUCCESS or ERROR value at all.
        if (repository.needRefresh()) {
            disposable?.dispose()
            disposable = repository.refreshData()
                .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        mutableData.postValue(it)
                        mutableRefresh.postValue(RefreshState.SUCCESS)
                    },
                    {
                        Timber.e(it)
                        mutableRefresh.postValue(RefreshState.ERROR)
                    }
                )
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        // Clearing the handle means a later dispose call here finds nothing to cancel.
        disposable = null
    }
}
