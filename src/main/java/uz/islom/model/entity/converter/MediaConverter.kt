/*
 * Stores a Media column as Gson JSON text and parses it back, with each conversion building its
 * own Gson.
 */
package uz.islom.model.entity.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import uz.islom.model.entity.data.Media

class MediaConverter {

    @TypeConverter
    fun fromString(value: String): Media? {
        return Gson().fromJson(value, Media::class.java)
    }

    @TypeConverter
    fun fromMedia(value: Media?): String {
        return Gson().toJson(value)
    }
}
