/*
 * Room entity linking a bookmark type to the id of the object it points at.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.api.enums.BookmarkType

/**
 * Leaving id null on insert lets Room generate it.
 */
@Entity(tableName = "bookmarks")
data class BookmarkTable(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val type: BookmarkType,
    val objectId: Long
) : BaseTable
