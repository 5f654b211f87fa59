/*
 * Keeps the current date and salah progress up to date in LiveData. A coroutine loop in
 * viewModelScope recomputes both, publishes them, then sleeps until the next salah, midnight or at
 * most five minutes. resetUpdater cancels and relaunches that loop; it runs on creation through
 * refresh, on refreshTimer, and on each timeUpdateFlow emission. refresh also loads repository
 * data on the io scheduler and hands the unread news count and adjustment to the application
 * object.
 */
package uz.islom.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import uz.islom.IslomUzApp
import uz.islom.domain.entity.toList
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.getDateStateTemp
import uz.islom.ext.today
import uz.islom.ext.tomorrowCalendar
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.SalahState
import uz.islom.model.repo.HomeRepository
import uz.islom.model.repo.NotificationRepository

class ViewModelHome : ViewModelBase(), KoinComponent {
    private var disposable: Disposable? = null
    private var dataDisposable: Disposable? = null
    /**
     * Cancelled before each relaunch, so at most one update loop runs.
     */
    private var prayingTimeUpdateJob: Job? = null
    private val homeRepository = HomeRepository()
    private val notificationRepository = NotificationRepository()
    private val gregorianToHijriCase: GregorianToHijriCase by inject()
    private val getPrayingTimesCase: GetDailyPrayingTimeCase by inject()
    private val salahData = MutableLiveData<SalahState>()
    val salahState: LiveData<SalahState> = salahData
    private val dateData = MutableLiveData<DateState>()
    val dateState: LiveData<DateState> = dateData

    private fun resetUpdater() {
        prayingTimeUpdateJob?.cancel()
        prayingTimeUpdateJob = viewModelScope.launch {
            val maxDelay = 300000L
            while (true) {
                // viewModelScope runs on the main dispatcher, so setting value directly here is
                // allowed.
                dateData.value = today().getDateStateTemp(gregorianToHijriCase)
                val salahState = getCurrentSalah()
                val nextSalahTime = salahState.nextSalahTime
                salahData.value = salahState
                val timeToCalendar = tomorrowCalendar().timeInMillis
                val now = System.currentTimeMillis()
                // Wake up at the next salah, after midnight, or at least every five minutes
                val delayTime = minOf(timeToCalendar - now + 500L, minOf(nextSalahTime - now + 500L, maxDelay))
                delay(delayTime)
            }
        }
    }

    /**
     * Collected in its own CoroutineScope rather than viewModelScope, so onCleared cancels it
     * explicitly.
     */
    private var resetTimeUpdaterJob: Job? = null

    init {
        refresh()
        resetTimeUpdaterJob = IslomUzApp.instance.timeUpdateFlow.onEach {
            resetUpdater()
        }.launchIn(CoroutineScope(SupervisorJob()))
    }

    fun refreshTimer() {
        resetUpdater()
    }

    fun refresh() {
        resetUpdater()
        // Both callbacks run on an io thread. The error callback does nothing, so a failed load
        // leaves the app's count and adjustment as they were.
        dataDisposable = homeRepository.refreshData().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ data ->
            IslomUzApp.instance.setUnReadNewsCount(data.news.size)
            IslomUzApp.instance.setAdjustment(data.adjustment)
        }, {
        })
    }

    private fun getCurrentSalah(): SalahState {
        val list = getPrayingTimesCase.getDailyTime(today()).toList()
        // current is the latest time already reached and last is the earliest still ahead. Each
        // call throws NoSuchElementException if the day's list has no matching entry.
        val current = list.last { it.time <= System.currentTimeMillis() }
        val last = list.first { it.time > System.currentTimeMillis() }
        val pending = notificationRepository.getNotificationType(last.salah)
        val remains = last.time - Calendar.getInstance().timeInMillis
        val total = last.time - current.time
        // Progress is remaining time over the whole interval: current 12:00, next 15:00 and now
        // 14:00 give 3600000 / 10800000 ≈ 0.333.
        return SalahState((remains * 1.0f) / total, remains, current.time, last.time, last.salah.name, pending)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        resetTimeUpdaterJob?.cancel()
    }
}
