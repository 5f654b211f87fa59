/*
 * Room entity for the methods table; every field is non-null, so each row must supply all values.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

@Entity(tableName = "methods")
data class MethodTable(

    @PrimaryKey
    val id: Int,

    val name: Content,

    val type: Int,

    val fajr: Float,

    val isha: Float,

    val ishaRamadan: Float

) : BaseTable
