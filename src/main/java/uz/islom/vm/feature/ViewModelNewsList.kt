/*
 * Loads the news list from NewsRepository on an IO thread and exposes it as LiveData, together
 * with a loading state and a refresh state. Construction runs update, which reads stored items and
 * sorts them newest first. On success, update calls refresh, which asks the repository for new
 * data only when needRefresh allows. Both chains share one disposable slot, so a new update or
 * onCleared cancels whichever chain started last.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.News
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.NewsRepository
import uz.islom.vm.ViewModelBase

class ViewModelNewsList : ViewModelBase() {
    /**
     * Holds the getAll chain until a refresh starts, then the refreshData chain, which replaces
     * it.
     */
    private var disposable: Disposable? = null
    private val repository = NewsRepository()

    private val mutableData = MutableLiveData<List<News>>()
    val data: LiveData<List<News>> = mutableData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = mutableRefresh


    init {
        update()
    }

    fun update() {
        disposable?.dispose()
        // Callbacks run off the main thread, hence postValue; on success the list is posted, then
        // refresh is tried, then SUCCESS is posted.
        disposable = repository.getAll()
                .map { list -> list.sortedByDescending { it.date }.map { it.getData() } }
                .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { list -> mutableData.postValue(list).also { refresh() }.also { mutableState.postValue(DataState.SUCCESS) } },
                        { e -> Timber.e(e).also { mutableState.postValue(DataState.ERROR) } })
    }

    fun refresh() {
        if (repository.needRefresh())
            // The refreshed list is posted in the repository's order, without the date sort that
            // update applies.
            disposable = repository.refreshData()
                    .map { list -> list.map { it.getData() } }
                    .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { list -> mutableData.postValue(list); mutableRefresh.postValue(RefreshState.SUCCESS) },
                            { e -> Timber.e(e); mutableRefresh.postValue(RefreshState.ERROR) })
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
