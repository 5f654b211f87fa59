/*
 * Keeps a zikr counter: progress within a cycle, the cycle size, a running total and a reaction
 * mode. The repository holds the saved values and zikrStateData publishes them. init loads the
 * saved values. Each action reads the current LiveData value, writes the new numbers to the
 * repository, then posts a copied state. If no state has been delivered yet, the repository is
 * still written but nothing is posted.
 */
package uz.islom.vm.feature

import androidx.lifecycle.MutableLiveData
import uz.islom.model.entity.data.ZikrState
import uz.islom.model.repo.ZikrRepository
import uz.islom.vm.ViewModelBase

class ViewModelZikr : ViewModelBase() {

	private val repository = ZikrRepository()

	val zikrStateData = MutableLiveData<ZikrState>()

	init {
		val progress = repository.getCurrent()
		val max = repository.max
		val all = repository.getAll()
		val reaction = repository.getReaction()
		zikrStateData.postValue(ZikrState(progress, max, all, reaction, true))
	}

	fun increment() {
		val progress = zikrStateData.value?.progress ?: 0
		val all = zikrStateData.value?.all ?: 0
		val max = zikrStateData.value?.max ?: 99

		// At the end of a cycle, progress wraps to 1 rather than 0. With max 33 and progress 33,
		// the next tap gives 1, while all keeps growing.
		val newProgress = if (progress >= max) 1 else progress + 1
		val newAll = all + 1

		repository.setCurrent(newProgress)
		repository.setAll(newAll)
		zikrStateData.value?.copy(progress = newProgress, all = newAll, isInitial = false)?.let {
			zikrStateData.postValue(it)
		}
	}

	fun changeCount() {
		val max = zikrStateData.value?.max ?: 99
		// Toggles between 99 and 33, and progress is reduced modulo the new size. For example,
		// progress 40 becomes 7 when switching to 33.
		val newMax = if (max == 99) 33 else 99
		val newProgress = (zikrStateData.value?.progress ?: 0) % newMax

		repository.setCurrent(newProgress)
		repository.max = newMax
		zikrStateData.value?.copy(progress = newProgress, max = newMax)?.let {
			zikrStateData.postValue(it)
		}
	}

	fun changeReaction() {
		val reaction = zikrStateData.value?.reaction ?: 0
		// Cycles reaction through 0, 1 and 2, then back to 0.
		val newReaction = if (reaction == 2) 0 else reaction + 1

		repository.setReaction(newReaction)
		zikrStateData.value?.copy(reaction = newReaction)?.let {
			zikrStateData.postValue(it)
		}
	}

	fun clearProgress() {
		repository.setCurrent(0)
		repository.setAll(0)
		zikrStateData.value?.copy(progress = 0, all = 0)?.let {
			zikrStateData.postValue(it)
		}
	}
}
