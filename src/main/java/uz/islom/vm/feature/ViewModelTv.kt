/*
 * Loads a TV service record from the repository on a background thread and publishes it through
 * LiveData, along with a loading, success or error state. Construction starts the first load.
 * getData and update both replace the single held subscription, and onCleared disposes whatever
 * remains. update refreshes only the data and leaves state unchanged.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.IslamicService
import uz.islom.model.repo.TvRepository
import uz.islom.vm.ViewModelBase

class ViewModelTv : ViewModelBase() {

	private val repository = TvRepository()

	private val mutableData = MutableLiveData<IslamicService>()
	val data: LiveData<IslamicService> = mutableData

	private val titleData = MutableLiveData<String>()
	val title: LiveData<String> = titleData

	private val mutableState = MutableLiveData<DataState>()
	val state: LiveData<DataState> = mutableState

	private var disposable: Disposable? = null

	init {
		Timber.i("ViewModel ${javaClass.name} initialed")
		getData()
	}

	// Separate JVM name so it does not clash with the getter of `data`
	@JvmName("getData_2")
	fun getData() {
		// Disposing first cancels a request that is still running, so only the newest response can
		// reach the LiveData.
		disposable?.dispose()
		disposable = repository.getTvUrlFromNetwork()
			.subscribeOn(Schedulers.io())
			.doOnSubscribe { mutableState.postValue(DataState.LOADING) }
			.subscribe({
				// postValue is needed because these callbacks run on the io scheduler, not the
				// main thread.
				mutableState.postValue(DataState.SUCCESS)
				mutableData.postValue(it)
			}, {
				mutableState.postValue(DataState.ERROR)
			})

		repository.getTVLinks()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({

			}, { throwable -> throwable.printStackTrace() })
	}

	fun update() {
		disposable?.dispose()
		disposable = repository.getTvUrlFromNetwork()
			.subscribeOn(Schedulers.io())
			.subscribe({
				mutableData.postValue(it)
			}, {
			})
	}

	override fun onCleared() {
		super.onCleared()
		disposable?.dispose()
		disposable = null
	}
}
