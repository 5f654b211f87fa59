/*
 * Room entity for duas that holds a Content title and body.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

@Entity(tableName = "duas")
data class DuaTable(
    @PrimaryKey
    val id: Long? = null,
    val title: Content? = null,
    val body: Content? = null
) : BaseTable
