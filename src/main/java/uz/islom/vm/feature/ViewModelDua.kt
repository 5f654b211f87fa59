/*
 * Loads the dua list from the repository on an IO thread, converts each DuaTable row to a Dua, and
 * publishes the list and a load status through LiveData. update and refresh share one disposable,
 * so starting either one cancels any load or refresh still running. refresh runs only when the
 * repository reports it is needed, and it reports through its own refresh status. onCleared
 * disposes whatever is still pending.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Dua
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.entity.db.DuaTable
import uz.islom.model.repo.DuaRepository
import uz.islom.vm.ViewModelBase

/**
 * ViewModel for the dua list screen.
 * @see ViewModelBase
 */
class ViewModelDua : ViewModelBase() {
    private var disposable: Disposable? = null
    private val repository = DuaRepository()

    private val mutableData = MutableLiveData<List<Dua>>()
    val data: LiveData<List<Dua>> = mutableData
    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState
    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = mutableRefresh


    fun onCreate() {
        update()
    }

    fun update() {
        // Disposing first stops an older, slower load from posting its list after a newer one.
        disposable?.dispose()
        // doOnSubscribe sits above subscribeOn, so LOADING is posted from the IO thread; postValue
        // is needed there and in the callbacks for that reason.
        disposable = repository.getData()
                .map { it.map(DuaTable::getData) }
                .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
                .subscribeOn(Schedulers.io())
                .subscribe({ list: List<Dua> ->
                    mutableData.postValue(list)
                    mutableState.postValue(DataState.SUCCESS)
                }, { mutableState.postValue(DataState.ERROR) })
    }

    fun refresh() {
        // When no refresh is needed nothing is posted, so refreshState keeps its last value.
        if (repository.needRefresh()) {
            disposable?.dispose()
            disposable = repository.refreshData()
                    .map { it.map(DuaTable::getData) }
                    .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ list: List<Dua> ->
                        mutableData.postValue(list)
                        mutableRefresh.postValue(RefreshState.SUCCESS)
                    }, {
                        // Unlike update, a failed refresh is logged before ERROR is posted.
                        Timber.e(it)
                        mutableRefresh.postValue(RefreshState.ERROR)
                    })
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
