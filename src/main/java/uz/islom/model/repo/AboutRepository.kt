/*
 * Serves the About data from a JSON copy kept in AboutPreference and goes to the network only when
 * that copy is empty. Every successful fetch writes the JSON back and stamps the current time into
 * UpdatePreference. getData prefers the cache, while refreshData always fetches. needRefresh reads
 * the stamp so callers can decide when to call refreshData.
 */
package uz.islom.model.repo

import com.google.gson.Gson
import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.AboutApi
import uz.islom.model.api.preference.AboutPreference
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.entity.data.About

class AboutRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(AboutApi::class.java)
    private val dao: AboutPreference = sharedPreference.aboutPreference()
    private val preference: UpdatePreference = sharedPreference.updatePreference()

    fun getData(): Single<About> {
        // Any non-empty stored string counts as a cached copy and is parsed straight into About
        // with no network call.
        return if (dao.getData().isNotEmpty()) {
            Single.just(Gson().fromJson(dao.getData(), About::class.java))
        } else {
            api.getData().doOnSuccess {
                dao.setData(Gson().toJson(it, About::class.java))
                preference.about = System.currentTimeMillis()
            }
        }
    }

    fun refreshData(): Single<About> {
        return api.getData()
            .doOnSuccess {
                dao.setData(Gson().toJson(it, About::class.java))
                preference.about = System.currentTimeMillis()
            }
    }

    /**
     * Compares the about timestamp that getData and refreshData write
     * against a 24-hour window (86400000 ms).
     */
    fun needRefresh(): Boolean {
        return preference.about < System.currentTimeMillis() - 86400000L
    }
}
