/*
 * Exposes two contact strings, first set from the repository's current values at construction and
 * then replaced by values fetched on an IO thread. getData fetches the gmail value and posts it,
 * and only then requests the telegram value, so a gmail failure skips the telegram fetch.
 */
package uz.islom.vm.feature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uz.islom.model.repo.FeedbackRepository
import uz.islom.vm.ViewModelBase

class ViewModelFeedback : ViewModelBase() {
    private var disposable: Disposable? = null
    private val repository = FeedbackRepository()


    private val telegramData = MutableLiveData<String>()
    val telegram: LiveData<String> = telegramData
    private val gmailData = MutableLiveData<String>()
    val gmail: LiveData<String> = gmailData

    init {
        telegramData.postValue(repository.telegram)
        gmailData.postValue(repository.gmail)
    }

    fun getData() {
        disposable?.dispose()
        disposable = repository.updateGmail()
                .flatMap { gmailData.postValue(it); repository.updateTelegram() }
                .subscribeOn(Schedulers.io())
                .subscribe({ telegramData.postValue(it) }, {})
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
