package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * Nullable fields default to null, allowing construction with no arguments.
 */
data class NewsTable(

    val id: Long? = null,

    val title: Content? = null,

    val image: String? = null,

    val body: Content? = null,

    val date: Long? = null

) : BaseTable
