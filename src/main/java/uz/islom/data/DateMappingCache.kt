/*
 * Keeps the list of DayTime entries in memory and in a JSON file in the app's private files
 * directory. Reads check memory first and fall back to parsing the file with the injected Gson.
 * Saves replace the memory copy and then overwrite the file, so later reads come from memory.
 */
package uz.islom.data

import android.content.Context
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.android.utils.misc.collectionTypeOf
import uz.islom.domain.entity.DayTime
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

private const val FILE_NAME = "date_mapping.json"

class DateMappingCache : KoinComponent {

    private val gson: Gson by inject()

    private val context: Context by inject()

    private var dateMapping: List<DayTime> = emptyList()

    fun getDateMapping(): List<DayTime> {
        // An empty list counts as not yet loaded, so an empty saved mapping makes every call read
        // the file again.
        if (dateMapping.isNotEmpty()) {
            return dateMapping
        }
        return try {
            val file = File(context.filesDir, FILE_NAME)
            val inputStream = FileInputStream(file)
            val reader = InputStreamReader(inputStream, Charsets.UTF_8)
            val list = gson.fromJson<List<DayTime>>(reader, collectionTypeOf(DayTime::class))
            dateMapping = list
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun saveDateMapping(dateMapping: List<DayTime>) {
        // Memory is updated before writing, so the new list is served even if the file write then
        // throws.
        this.dateMapping = dateMapping
        val file = File(context.filesDir, FILE_NAME)
        val outputStream = FileOutputStream(file)
        val writer = OutputStreamWriter(outputStream, Charsets.UTF_8)
        writer.use { gson.toJson(dateMapping, it) }
    }

}
