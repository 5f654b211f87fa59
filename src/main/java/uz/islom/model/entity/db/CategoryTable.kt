/*
 * Room entity for categories, keyed like articles by the id and siteId pair.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import uz.islom.model.entity.data.Content

/**
 * Both key parts default to 1, so rows built without arguments share one key.
 */
@Entity(tableName = "categories", primaryKeys = ["id", "siteId"])
data class CategoryTable(
    val id: Long = 1L,
    val siteId: Long = 1L,
    val name: Content? = null,
    val description: Content? = null
) : BaseTable
