/*
 * Loads the list of calculation methods on an io thread, marks the one whose id matches the app
 * repository's current method as selected, and exposes the list through LiveData together with a
 * load state and a refresh state. Construction starts the first load, which also pushes the
 * selected method to the application instance. After that, update reloads the list without
 * touching the state, and refresh reloads from the repository only when the repository says a
 * refresh is needed. All three paths store their subscription in one shared field, which is
 * disposed when the view model is cleared.
 */
package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import uz.islom.IslomUzApp
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.AppRepository
import uz.islom.model.repo.MethodRepository
import uz.islom.model.repo.TokenRepository
import uz.islom.vm.ViewModelBase

class ViewModelMethod : ViewModelBase(), KoinComponent {

    private val appRepository: AppRepository by inject()
    private val tokenRepository = TokenRepository()
    private val repository = MethodRepository()

    private val mutableData = MutableLiveData<List<Method>>()
    val data: LiveData<List<Method>> = mutableData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = mutableRefresh

    /**
     * Holds the newest subscription from init, update or refresh; each one replaces the reference,
     * and onCleared disposes whichever is current.
     */
    private var disposable: Disposable? = null

    init {
        disposable = repository.getData()
                .map { tables ->
                    tables.map {
                        // Selection is found by id, so for methods with ids 1, 2 and 3 and a
                        // current method of id 2, only the second entry gets isSelected true.
                        it.getData().copy(
                                isSelected = it.id == appRepository.method.id
                        )
                    }
                }
                .doOnSubscribe {
                    // LOADING is posted as the subscription starts, before any list arrives;
                    // postValue is needed because results are delivered on an io thread.
                    mutableState.postValue(DataState.LOADING)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ list ->
                    list.find { it.isSelected }?.let {
                        // If no entry matches the current id, the application's method is left as
                        // it was.
                        IslomUzApp.instance.setMethod(it)
                    }
                    mutableData.postValue(list)
                    mutableState.postValue(DataState.SUCCESS)
                }, {
                    // A failure changes only the state, so data keeps whatever list it last held.
                    mutableState.postValue(DataState.ERROR)
                })
    }

    fun update() {
        // Silent reload: the state is not changed, and errors are swallowed, so observers keep the
        // previous list on failure.
        disposable = repository.getData()
                .map { tables ->
                    tables.map {
                        it.getData().copy(
                                isSelected = it.id == appRepository.method.id
                        )
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    mutableData.postValue(it)
                }, {})
    }

    fun refresh() {
        // When no refresh is needed, nothing is posted and refreshState keeps its last value.
        if (repository.needRefresh()) {
            // The earlier subscription is disposed first, so a load still pending from init or
            // update cannot post its list after the refreshed one.
            disposable?.dispose()
            disposable = repository.refreshData()
                    .map { tables ->
                        tables.map {
                            it.getData()
                        }
                    }
                    .doOnSubscribe {
                        mutableRefresh.postValue(RefreshState.REFRESHING)
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ list ->
                        mutableData.postValue(list)
                        mutableRefresh.postValue(RefreshState.SUCCESS)
                    }, {
                        Timber.e(it)
                        mutableRefresh.postValue(RefreshState.ERROR)
                    })
        }
    }

    fun initialized() {
        tokenRepository.initialized = true
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
