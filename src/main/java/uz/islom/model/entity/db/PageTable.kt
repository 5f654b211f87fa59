package uz.islom.model.entity.db

/**
 * All three fields nullable, defaulting to null for no-argument construction.
 */
data class PageTable(

    val number: Int? = null,

    val count: Int? = null,

    val type: Int? = null

) : BaseTable
