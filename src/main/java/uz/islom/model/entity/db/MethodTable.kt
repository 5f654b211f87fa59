package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * Unlike sibling tables, every field is required and non-null here.
 */
data class MethodTable(

    val id: Int,

    val name: Content,

    val type: Int,

    val fajr: Float,

    val isha: Float,

    val ishaRamadan: Float

) : BaseTable
