/*
 * Keeps two contact strings in FeedbackPreference and refreshes each from the service endpoint,
 * requested with 3 and 4, storing the response's data field.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.ServiceApi
import uz.islom.model.api.preference.FeedbackPreference

class FeedbackRepository : BaseRepository() {
    private val api: ServiceApi = deviceAuthRetrofit.create(ServiceApi::class.java)

    private val preference: FeedbackPreference = sharedPreference.feedbackPreference()

    var telegram: String
        get() = preference.telegram
        set(value) { preference.telegram = value }

    var gmail: String
        get() = preference.gmail
        set(value) { preference.gmail = value }

    /**
     * The map runs before doOnSuccess, so the stored value is the extracted string and the caller
     * receives that same string.
     */
    fun updateTelegram() = api.getService(3).map {
        it.data
    }!!.doOnSuccess {
        telegram = it
    }

    fun updateGmail() = api.getService(4).map {
        it.data
    }!!.doOnSuccess {
        gmail = it
    }
}
