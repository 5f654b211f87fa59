/*
 * Room entity for the pages table, keyed by number, storing count and type.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pages")
data class PageTable(

    @PrimaryKey
    val number: Int? = null,

    val count: Int? = null,

    val type: Int? = null

) : BaseTable
