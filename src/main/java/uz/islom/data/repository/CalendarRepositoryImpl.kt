/*
 * Serves the day-date mapping from the cache, or from the asset copy when the cache is empty, and
 * refreshes the cache from the remote API on demand.
 */
package uz.islom.data.repository

import org.koin.core.component.inject
import uz.islom.data.DateMappingAssets
import uz.islom.data.DateMappingCache
import uz.islom.data.GithubDataApi
import uz.islom.domain.entity.DayTime
import uz.islom.domain.repository.CalendarRepository

class CalendarRepositoryImpl : BaseRepository(), CalendarRepository {

    /**
     * Injected lazily, on top of the inherited BaseRepository dependencies.
     */
    private val githubDataApi: GithubDataApi by inject()
    private val dateMappingCache: DateMappingCache by inject()
    private val dateMappingAssets: DateMappingAssets by inject()

    override fun getDateMappingLocal(): List<DayTime> {
        // An empty cache, e.g. before any successful update, falls back to the asset copy.
        return dateMappingCache.getDateMapping().ifEmpty {
            dateMappingAssets.getDateMapping()
        }
    }

    override suspend fun updateDateMappingRemote() {
        // If the fetch throws, nothing is saved and the cache keeps its previous mapping.
        val remoteData = githubDataApi.getDateMapping()
        dateMappingCache.saveDateMapping(remoteData)
    }
}
