/*
 * Reads the day-time mapping from the date_mapping.json asset with an injected Gson and keeps it
 * in memory for later calls.
 */
package uz.islom.data

import android.content.Context
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlin.collections.emptyList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.android.utils.misc.collectionTypeOf
import uz.islom.domain.entity.DayTime

class DateMappingAssets : KoinComponent {
    private val gson: Gson by inject()
    private val context: Context by inject()

    private var dateMapping: List<DayTime> = emptyList() // just for cache

    fun getDateMapping(): List<DayTime> {
        // The cache test is emptiness, so an empty parsed list or a failed read is never cached
        // and the next call reads the asset again.
        if (dateMapping.isNotEmpty()) return dateMapping

        return try {
            val inputStream = context.assets.open("date_mapping.json")
            gson.fromJson<List<DayTime>>(InputStreamReader(inputStream, Charsets.UTF_8), collectionTypeOf(DayTime::class)).also {
                dateMapping = it
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
