/*
 * Fetches the radio service description from the device-authenticated service API using a fixed
 * service id.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.ServiceApi
import uz.islom.model.entity.data.IslamicService

class RadioRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(ServiceApi::class.java)

    fun getRadioUrlFromNetwork() : Single<IslamicService> = api.getService(2)

}
