/*
 * Room entity for the news table, keyed by a Long id, with Content title and body, image string
 * and Long date.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

@Entity(tableName = "news")
data class NewsTable(

    @PrimaryKey
    val id: Long? = null,

    val title: Content? = null,

    val image: String? = null,

    val body: Content? = null,

    val date: Long? = null

) : BaseTable
