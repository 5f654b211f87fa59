/*
 * Loads surahs from SurahRepository, turns each stored row into a Surah flagged as playing or not,
 * and publishes the list through data while state tracks loading, success or failure. refresh
 * reloads from the repository when a refresh is needed or when it is forced, and reports through
 * refreshState. update and refresh share one disposable, so whichever starts last cancels the
 * other, and onCleared disposes whatever is still running.
 */
package uz.islom.vm.quran

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.db.SurahTable
import uz.islom.model.repo.SurahRepository
import uz.islom.vm.ViewModelBase

class ViewModelSurah : ViewModelBase() {

    private val repository = SurahRepository()

    private val mutableData = MutableLiveData<List<Surah>>()

    val data: LiveData<List<Surah>> = mutableData

    private val mutableState = MutableLiveData<DataState>()

    val state: LiveData<DataState> = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()

    val refreshState: LiveData<RefreshState> = mutableRefresh

    private var disposable: Disposable? = null

    /**
     * Compared by number in getSurahFromData; while this is null, no surah is flagged as playing.
     */
    private var playingSurah: Surah? = null

    init {
        Timber.i("SurahViewModel initialed")
        update()
    }

    fun update() {
        disposable?.dispose()
        // Unlike the page list, the surahs are published in the order the repository gives them,
        // with no sorting.
        disposable = repository
            .getData()
            .flatMap { getSurahFromData(it) }
            .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                           mutableData.postValue(it)
                           mutableState.postValue(DataState.SUCCESS)
                       }, {
                           Timber.e(it)
                           mutableState.postValue(DataState.ERROR)
                       })
    }

    fun refresh(force:Boolean) {
        // force skips the needRefresh check, so with force false and no refresh needed nothing
        // starts; the converted items here skip the isPlaying pass that update applies.
        if (repository.needRefresh() || force) {
            disposable?.dispose()
            disposable = repository
                .refreshData()
                .map { it.map { item -> item.getData() } }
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

    private fun getSurahFromData(data: List<SurahTable>): Single<List<Surah>> {
        // Each row becomes a copy of its Surah with isPlaying set when its number matches
        // playingSurah's, so if surah 2 is playing only row 2 is flagged; toList gathers the rows
        // into one Single list, which is empty when data is empty.
        return Observable
            .fromIterable(data)
            // flag the surah that is currently playing
            .map { it.getData().run { copy(isPlaying = playingSurah?.number == it.number) } }
            .subscribeOn(Schedulers.io())
            .toList()
    }

    override fun onCleared() {
        super.onCleared()
        Timber.i("SurahViewModel cleared")
        // Cancels any load still in flight so that it cannot post after the ViewModel is cleared.
        disposable?.dispose()
        disposable = null
    }
}
