/*
 * Fetches Home data through HomeApi, passing the stored time of the last successful fetch. Each
 * time a fetch succeeds, it saves the current time as the new value.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.HomeApi
import uz.islom.model.entity.network.Home

class HomeRepository: BaseRepository() {

    private val api = deviceAuthRetrofit.create(HomeApi::class.java)

    private val preference = sharedPreference.updatePreference()


    fun refreshData(): Single<Home> {
        return api.getData(
            preference.home
        ).doOnSuccess {
            preference.home = System.currentTimeMillis()
        }
    }
}
