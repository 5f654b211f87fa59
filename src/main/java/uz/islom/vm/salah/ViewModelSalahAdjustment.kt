/*
 * Exposes all six prayer times, Sunrise included, each paired with its stored adjustment, and
 * rebuilds that list from the repository on construction and after each change.
 */
package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uz.islom.IslomUzApp
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahAdjustment
import uz.islom.model.repo.AdjustmentRepository

class ViewModelSalahAdjustment : ViewModel() {

    private val salahList = arrayListOf(
        Salah.FAJR,
        Salah.SUNRISE,
        Salah.DHUHR,
        Salah.ASR,
        Salah.MAGHRIB,
        Salah.ISHA
    )
    private val repository = AdjustmentRepository()

    private val mutableData = MutableLiveData<List<SalahAdjustment>>()
    val data: LiveData<List<SalahAdjustment>> = mutableData

    init {
        update()
    }

    fun update() {
        mutableData.postValue(salahList.map {
            SalahAdjustment(
                    it,
                    repository.getAdjustment(it)
            )
        })
    }

    fun setAdjustment(salah: Salah, adjustment: Int) {
        repository.setAdjustment(salah, adjustment)
        // The alarms are rebuilt after the new value is stored, so scheduled times use it, and
        // then the list is reposted.
        IslomUzApp.instance.remakeAlarms()
        update()
    }
}
