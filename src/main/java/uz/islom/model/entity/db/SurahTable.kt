/*
 * Room entity for the surahs table, with one row per surah keyed by its number.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

/**
 * Every field is nullable and defaults to null.
 */
@Entity(tableName = "surahs")
data class SurahTable(
    @PrimaryKey
    val number: Int? = null,
    val body: String? = null,
    val name: Content? = null,
    val madina: Boolean? = null,
    val count: Int? = null,
    val size: Int? = null
) : BaseTable
