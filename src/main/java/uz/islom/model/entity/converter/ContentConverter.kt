/*
 * Lets Room store a Content column as Gson JSON text and rebuild it by parsing that text, with a
 * new Gson built for each call.
 */
package uz.islom.model.entity.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import uz.islom.model.entity.data.Content

class ContentConverter {

    @TypeConverter
    fun fromString(value: String): Content? {
        return Gson().fromJson(value, Content::class.java)
    }

    @TypeConverter
    fun fromContent(value: Content?): String? {
        return Gson().toJson(value)
    }
}
