package uz.islom.model.entity.db

import uz.islom.model.entity.data.Content

/**
 * All fields default to null; body is plain String while meaning uses Content.
 */
data class AyahTable(
    val id: Int? = null,
    val body: String? = null,
    val meaning: Content? = null,
    val code: String? = null,
    val surah: Int? = null,
    val number: Int? = null,
    val page: Int? = null,
    val juz: Int? = null,
    val font: Int? = null,
) : BaseTable
