/*
 * Loads the juz list from the juz repository, replaces each juz's start and end surah with the
 * full surah record, and publishes the list through LiveData. Progress goes to two channels: state
 * for the normal load and refreshState for refresh. Both operations store their subscription in
 * one shared disposable, so starting either one cancels whichever is still running. Construction
 * starts a load at once.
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
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.entity.db.JuzTable
import uz.islom.model.repo.JuzRepository
import uz.islom.model.repo.SurahRepository
import uz.islom.vm.ViewModelBase

class ViewModelJuz : ViewModelBase() {
    private val repository = JuzRepository()
    private val surahRepository = SurahRepository()

    private val mutableData = MutableLiveData<List<Juz>>()

    val data: LiveData<List<Juz>> = mutableData

    private val mutableState = MutableLiveData<DataState>()

    val state: LiveData<DataState> = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()

    val refreshState: LiveData<RefreshState> = mutableRefresh

    /**
     * Holds only the most recent subscription from getData or refresh, so that only the newest
     * request can post results.
     */
    private var disposable: Disposable? = null

    init {
        Timber.i("SurahViewModel initialed")
        getData()
    }

    fun getData() {
        // Disposing first stops an earlier load or refresh from posting stale data after this one.
        disposable?.dispose()

        // Work runs on the io scheduler, so every update uses postValue instead of setValue.
        disposable = repository.getData()
            .flatMap(::getSurahFromData)
            .doOnSubscribe { mutableState.postValue(DataState.LOADING) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The list is posted before SUCCESS, so observers that react to SUCCESS already
                // see the new data.
                mutableData.postValue(it)
                mutableState.postValue(DataState.SUCCESS)
            }, {
                Timber.e(it)
                mutableState.postValue(DataState.ERROR)
            })
    }

    fun refresh(force: Boolean) {
        // If no refresh is needed and force is false, nothing runs and refreshState keeps its
        // previous value.
        if (repository.needRefresh() || force) {
            disposable?.dispose()
            // Progress is reported through refreshState, which leaves the load state unchanged.
            disposable = repository.refreshData()
                .flatMap(::getSurahFromData)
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

    // Fills in the full start and end surahs of each juz from the surah repository
    private fun getSurahFromData(data: List<JuzTable>): Single<List<Juz>> =
        Observable.fromIterable(data)
            .map { it.getData() }
            .flatMapSingle { juz ->
                surahRepository.getSurah(juz.start.surah.number)
                    .map { it.getData() }
                    .map { surah -> juz.copy(start = juz.start.copy(surah = surah)) }
            }
            .flatMapSingle { juz ->
                surahRepository.getSurah(juz.end.surah.number)
                    .map { it.getData() }
                    .map { surah -> juz.copy(end = juz.end.copy(surah = surah)) }
            }
            .subscribeOn(Schedulers.io())
            .toList()

    override fun onCleared() {
        super.onCleared()
        Timber.i("SurahViewModel cleared")
        // Stops any pending load or refresh from posting after the ViewModel is cleared.
        disposable?.dispose()
        disposable = null
    }
}
