/*
 * Provides the Asma list to a screen, loading it on creation and reloading it on refresh. Each
 * repository element is converted with getData before the list is posted to data. Load progress
 * goes to state and refresh progress to refreshState. update and refresh share one disposable, so
 * starting one cancels the other; onCleared disposes whatever is still running.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.AsmaRepository
import uz.islom.vm.ViewModelBase

class ViewModelAsma : ViewModelBase() {
    private var disposable: Disposable? = null

    private val repository = AsmaRepository()

    private val mutableData = MutableLiveData<List<Asma>>()
    val data: LiveData<List<Asma>>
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
        // Disposing first stops a running update or refresh; a stopped request posts neither
        // SUCCESS nor ERROR, so its status keeps whatever value it last had.
        disposable?.dispose()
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
        // A refresh only runs when the repository says one is needed; otherwise any running
        // request is left alone.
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
                        // A failed refresh leaves data holding the last list posted.
                        mutableRefresh.postValue(RefreshState.ERROR)
                    }
                )
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
