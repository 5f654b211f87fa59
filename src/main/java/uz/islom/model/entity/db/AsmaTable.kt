/*
 * Room entity for the asmaulhusna table, holding one row per number.
 */
package uz.islom.model.entity.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

/**
 * The number property is the primary key, but it is stored in the column named id.
 */
@Entity(tableName = "asmaulhusna")
data class AsmaTable(
    @PrimaryKey @ColumnInfo(name = "id")
    val number: Long? = null,
    val body: String? = null,
    val name: Content? = null,
    val description: Content? = null
) : BaseTable
