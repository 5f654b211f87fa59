/*
 * Room entity for the sites table, with one row per site holding its name, image, web and social
 * links and a priority.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

/**
 * Every field, the id primary key included, is nullable and defaults to null.
 */
@Entity(tableName = "sites")
data class SiteTable(
    @PrimaryKey
    val id: Long? = null,
    val name: Content? = null,
    val image: String? = null,
    val url: String? = null,
    val telegram: String? = null,
    val facebook: String? = null,
    val twitter: String? = null,
    val instagram: String? = null,
    val priority: Int? = null
) : BaseTable
