/*
 * Keeps the six counts of a Qaza record in LiveData and writes every change through a
 * QazaRepository obtained from Koin. The record is read synchronously at construction.
 * increaseCount turns a delta into an absolute count and hands it to setCount, which stores a copy
 * and then republishes what the repository returns. onInit fires the showInitTime event only when
 * the repository is not yet marked initialized and all six counts are zero.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.Unit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.model.entity.data.Qaza
import uz.islom.model.entity.data.Salah
import uz.islom.model.repo.QazaRepository
import uz.islom.vm.ViewModelBase

class ViewModelQaza : ViewModelBase(), KoinComponent {
    private val repository: QazaRepository by inject()

    private val mutableData = MutableLiveData<Qaza>()
    val data: LiveData<Qaza> = mutableData

    /**
     * A one-shot signal with no payload; observers react to it being posted at all.
     */
    private val _showInitTime = MutableLiveData<Unit>()
    val showInitTime: LiveData<Unit> = _showInitTime

    init {
        mutableData.value = repository.getData()
    }

    fun onInit() {
        data.value?.let {
            if (!repository.getInitialized() &&
                    it.fajr == 0 && it.dhuhr == 0 && it.asr == 0 && it.maghrib == 0 && it.isha == 0 && it.vitr == 0)
                _showInitTime.postValue(Unit)
        }
    }

    /**
     * Missing data counts as 0, so with no record, increaseCount(2, ASR) stores asr = 2; nothing
     * bounds the sum here, so a negative by can take a count below zero.
     */
    fun increaseCount(by: Int, type: Salah) {
        when (type) {
            Salah.FAJR -> setCount((mutableData.value?.fajr ?: 0) + by, type)
            Salah.DHUHR -> setCount((mutableData.value?.dhuhr ?: 0) + by, type)
            Salah.ASR -> setCount((mutableData.value?.asr ?: 0) + by, type)
            Salah.MAGHRIB -> setCount((mutableData.value?.maghrib ?: 0) + by, type)
            Salah.ISHA -> setCount((mutableData.value?.isha ?: 0) + by, type)
            Salah.VITR -> setCount((mutableData.value?.vitr ?: 0) + by, type)
        }
    }

    fun setCount(count: Int, type: Salah?) {
        val qaza = mutableData.value ?: Qaza()
        // A null type sets all six counts to the same value, so setCount(0, null) clears the whole
        // record.
        when (type) {
            Salah.FAJR -> repository.setData(qaza.copy(
                    fajr = count
            ))
            Salah.DHUHR -> repository.setData(qaza.copy(
                    dhuhr = count
            ))
            Salah.ASR -> repository.setData(qaza.copy(
                    asr = count
            ))
            Salah.MAGHRIB -> repository.setData(qaza.copy(
                    maghrib = count
            ))
            Salah.ISHA -> repository.setData(qaza.copy(
                    isha = count
            ))
            Salah.VITR -> repository.setData(qaza.copy(
                    vitr = count
            ))
            else -> repository.setData(qaza.copy(
                    fajr = count,
                    dhuhr = count,
                    asr = count,
                    maghrib = count,
                    isha = count,
                    vitr = count
            ))
        }
        // Republishes the repository's copy rather than the locally built one.
        mutableData.postValue(repository.getData())

    }
}
