/*
 * Room entity for articles, where one row is identified by the pair of id and siteId, with an
 * isMarked flag defaulting to false.
 */
package uz.islom.model.entity.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.Media

/**
 * The composite key lets one id appear under several siteId values, and categoryId is stored in a
 * column named categoryIds.
 */
@Entity(tableName = "articles", primaryKeys = ["id", "siteId"])
data class ArticleTable(
    val id: Long = 1L,
    val siteId: Long = 1L,
    @ColumnInfo(name = "categoryIds")
    val categoryId: Long? = null,
    val title: Content? = null,
    val image: String? = null,
    val body: Content? = null,
    val media: Media? = null,
    val date: Long? = null,
    val hits: Int? = null,
    val link: String? = null,
    val isMarked: Boolean = false
) : BaseTable
