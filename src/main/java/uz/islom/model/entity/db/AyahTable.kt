package uz.islom.model.entity.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import uz.islom.model.entity.data.Content

/**
 * All fields default to null; body is plain String while meaning uses Content. isDeleted marks
 * rows the ayah queries skip.
 */
@Entity(tableName = "ayah")
data class AyahTable(
    @PrimaryKey
    val id: Int? = null,
    val body: String? = null,
    val meaning: Content? = null,
    val code: String? = null,
    @ColumnInfo(name = "surahNumber")
    val surah: Int? = null,
    val number: Int? = null,
    @ColumnInfo(name = "pageNumber")
    val page: Int? = null,
    @ColumnInfo(name = "juzNumber")
    val juz: Int? = null,
    val font: Int? = null,
    val isDeleted: Boolean = false,
) : BaseTable
