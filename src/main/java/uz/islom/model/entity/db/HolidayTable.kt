/*
 * Room entity for the holidays table: each row, keyed by id, holds a Content name plus day and
 * month.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

@Entity(tableName = "holidays")
data class HolidayTable(

    @PrimaryKey
    val id: Int? = null,

    val name: Content? = null,

    val day: Int? = null,

    val month: Int? = null

) : BaseTable
