package uz.islom.model.entity.db

import uz.islom.model.api.enums.BookmarkType

/**
 * type and objectId have no defaults and must always be given; id may stay null.
 */
data class BookmarkTable(
    val id: Long? = null,
    val type: BookmarkType,
    val objectId: Long
) : BaseTable
