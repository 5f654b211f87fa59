/*
 * Builds the holiday screen's state: a one-time date state for today, converted with the
 * Gregorian-to-Hijri case, plus a holiday list loaded through the holidays case. Construction
 * posts the date and starts the first load. Refresh asks the repository whether new data is
 * needed, fetches it off the main thread, then reloads the list. Marking a holiday stores the
 * reminder, rebuilds the app's alarms and reloads silently, so the screen state stays as it was
 * while the data updates.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.IslomUzApp
import uz.islom.domain.interactor.GetHolidaysCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.getDateStateTemp
import uz.islom.ext.today
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.HolidayReminder
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.repo.HolidayRepository
import uz.islom.vm.ViewModelBase

class ViewModelHoliday : ViewModelBase(), KoinComponent {

  private var disposable: Disposable? = null
  val holidayRepository = HolidayRepository()

  private val gregorianToHijriCase: GregorianToHijriCase by inject()
  private val getHolidaysCase: GetHolidaysCase by inject()

  private val mutableToday: MutableLiveData<DateState> = MutableLiveData()
  val today: LiveData<DateState> = mutableToday
  private val mutableData: MutableLiveData<List<Holiday>> = MutableLiveData()
  val data: LiveData<List<Holiday>> = mutableData
  private val mutableState: MutableLiveData<DataState> = MutableLiveData()
  val state: LiveData<DataState> = mutableState
  private val mutableRefresh: MutableLiveData<RefreshState> = MutableLiveData()
  val refreshState: LiveData<RefreshState> = mutableRefresh

  private val dateStateTemp: DateState =
    today().getDateStateTemp(gregorianToHijriCase)

  /**
   * Runs after the property initializers above, so dateStateTemp and the injected cases are ready
   * here.
   */
  init {
    mutableToday.postValue(dateStateTemp)
    updateData()
  }

  fun refresh() {
    viewModelScope.launch {
      // When the repository reports no refresh is needed, refreshState is left untouched.
      if (!holidayRepository.needRefresh()) {
        return@launch
      }
      mutableRefresh.postValue(RefreshState.REFRESHING)
      try {
        // blockingGet waits on the Rx result inside the IO dispatcher so the main thread is not
        // held; an error from the fetch surfaces as an exception and ends as ERROR.
        withContext(Dispatchers.IO) {
          holidayRepository.refreshData()
            .blockingGet()
        }
      } catch (e: Exception) {
        mutableRefresh.postValue(RefreshState.ERROR)
        return@launch
      }
      try {
        mutableRefresh.postValue(RefreshState.SUCCESS)
        // updateData starts its own coroutine, so list failures are reported through state, not
        // caught here.
        updateData()
      } catch (e: Exception) {
        mutableRefresh.postValue(RefreshState.ERROR)
      }
    }
  }

  fun markHoliday(holiday: Holiday, reminder: HolidayReminder) {
    holidayRepository.setReminderType(holiday, reminder)
    IslomUzApp.instance.remakeHolidayAlarms()
    updateData(true)
  }

  /**
   * With silently set, the LOADING, SUCCESS and ERROR states are not posted, yet the list is still
   * replaced.
   */
  private fun updateData(silently: Boolean = false) {
    viewModelScope.launch {
      postState(silently, DataState.LOADING)
      try {
        val list = getHolidaysCase.getHolidays()
        mutableData.postValue(list)
        postState(silently, DataState.SUCCESS)
      } catch (e: Exception) {
        postState(silently, DataState.ERROR)
      }
    }
  }

  private fun postState(silently: Boolean, state: DataState) {
    if (!silently) {
      mutableState.postValue(state)
    }
  }

  override fun onCleared() {
    super.onCleared()
    disposable?.dispose()
    disposable = null
  }
}
