/*
 * Publishes four fixed languages in the order OZ, UZ, EN, RU, and marks as selected only the one
 * whose id matches the repository's current language.
 */
package uz.islom.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import uz.islom.model.entity.data.Lang
import uz.islom.model.repo.AppRepository

class ViewModelLanguage : ViewModelBase(), KoinComponent {
    private val repository: AppRepository by inject()
    /**
     * Declared before init so update can post to it during construction.
     */
    private val mutableData = MutableLiveData<List<Lang>>()

    init {
        update()
    }

    val data: LiveData<List<Lang>> = mutableData

    fun update() {
        val lang = repository.lang
        mutableData.postValue(arrayListOf(Lang.OZ, Lang.UZ, Lang.EN, Lang.RU).map { it.copy(isSelected = it.id == lang.id) })
    }
}
