package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * All fields default to null, so DuaTable() builds an empty row; title and body use Content.
 */
data class DuaTable(
    val id: Long? = null,
    val title: Content? = null,
    val body: Content? = null
) : BaseTable
