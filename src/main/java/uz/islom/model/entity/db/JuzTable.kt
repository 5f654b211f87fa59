package uz.islom.model.entity.db

/**
 * All fields nullable with null defaults; readers must handle absent values.
 */
data class JuzTable(

    val number: Int? = null,

    val startAyah: Int? = null,

    val startSurah: Int? = null,

    val endAyah: Int? = null,

    val endSurah: Int? = null,

    val ayahCount: Int? = null

) : BaseTable
