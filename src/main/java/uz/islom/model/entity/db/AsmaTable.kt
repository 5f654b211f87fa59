package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * All fields are nullable with null defaults, so AsmaTable() is a valid empty row and callers must
 * handle missing values.
 */
data class AsmaTable(
    val number: Long? = null,
    val body: String? = null,
    val name: Content? = null,
    val description: Content? = null
) : BaseTable
