/*
 * Room entity for the offers table; every column, including the Long primary key id, is nullable
 * and defaults to null.
 */
package uz.islom.model.entity.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offers")
data class OfferTable(

    @PrimaryKey
    val id: Long? = null,

    val size: Float? = null,

    val mark: Float? = null,

    val image: String? = null,

    val title: String? = null,

    val subtitle: String? = null,

    val url: String? = null

) : BaseTable
