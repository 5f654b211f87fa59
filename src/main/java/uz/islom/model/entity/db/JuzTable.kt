/*
 * Room entity for the juzs table, recording start and end surah and ayah numbers and an ayah
 * count.
 */
package uz.islom.model.entity.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "juzs")
data class JuzTable(

    @PrimaryKey @ColumnInfo(name = "id")
    val number: Int? = null,

    val startAyah: Int? = null,

    val startSurah: Int? = null,

    val endAyah: Int? = null,

    val endSurah: Int? = null,

    val ayahCount: Int? = null

) : BaseTable
