/*
 * Stores a list of page numbers as comma-joined text; any piece that fails to parse reads back as
 * 1.
 */
package uz.islom.model.entity.converter

import androidx.room.TypeConverter

class PagesConverter {

    @TypeConverter
    fun fromString(value: String): List<Int> {
        // An empty list is written as "" and reads back as [1], because splitting "" yields one
        // empty piece.
        return value.split(",").map { it.toIntOrNull() ?: 1 }
    }

    @TypeConverter
    fun fromInt(list: List<Int>): String {
        return list.joinToString(",")
    }
}
