package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * Every field defaults to null, so a no-argument instance is possible.
 */
data class HolidayTable(

    val id: Int? = null,

    val name: Content? = null,

    val day: Int? = null,

    val month: Int? = null

) : BaseTable
