/*
 * Lets Room store a BookmarkType as its ordinal in text and read it back; text that matches no
 * ordinal reads back as null.
 */
package uz.islom.model.entity.converter

import androidx.room.TypeConverter
import uz.islom.model.api.enums.BookmarkType

class BookmarkConverter {
    @TypeConverter
    fun fromString(value: String): BookmarkType? {
        return BookmarkType.entries.find { it.ordinal == value.toIntOrNull() }
    }

    @TypeConverter
    fun fromBookmarkType(bookmarkType: BookmarkType): String {
        return bookmarkType.ordinal.toString()
    }
}
