/*
 * Room access to the ayah table. Reads fetch one row by id or page through one surah, page or juz,
 * skipping rows whose isDeleted flag is set. The clean methods delete by the same keys, flagged
 * rows included, or clear the table. Inserts replace rows on key conflict.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.AyahTable

@Dao
interface AyahDao: BaseDao {
    /**
     * Room's Single raises an error when no row is found.
     */
    @Query("SELECT * FROM ayah where id = :id limit 1")
    fun getAyahById(id: Int): Single<AyahTable>

    /**
     * Pages by limit and offset: size 20, offset 40 returns the 41st to 60th matching rows, and an
     * offset past the end yields an empty list.
     */
    @Query("SELECT * FROM ayah where surahNumber = :surah and isDeleted = 0 limit :size offset :offset")
    fun getAyahsBySurah(surah: Int, size: Int, offset: Int): Single<List<AyahTable>>

    /**
     * Runs synchronously and returns the list directly; Room rejects such calls on the main thread
     * unless the database allows them.
     */
    @Deprecated("TO defined threading after done or mvi")
    @Query("SELECT * FROM ayah where surahNumber = :surah and isDeleted = 0 limit :size offset :offset")
    fun getAyahsBySurah2(surah: Int, size: Int, offset: Int): List<AyahTable>

    @Query("SELECT * FROM ayah where pageNumber = :page and isDeleted = 0 limit :size offset :offset")
    fun getAyahsByPage(page: Int, size: Int, offset: Int): Single<List<AyahTable>>

    @Query("SELECT * FROM ayah where juzNumber = :juz and isDeleted = 0 limit :size offset :offset")
    fun getAyahsByJuz(juz: Int, size: Int, offset: Int): Single<List<AyahTable>>

    @Deprecated("TO defined threading after done or mvi")
    @Query("SELECT * FROM ayah where juzNumber = :juz and isDeleted = 0 limit :size offset :offset")
    fun getAyahsByJuz2(juz: Int, size: Int, offset: Int): List<AyahTable>

    @Query("DELETE FROM ayah where surahNumber = :surah")
    fun cleanBySurah(surah: Int)

    @Query("DELETE FROM ayah where pageNumber = :page")
    fun cleanByPage(page: Int)

    @Query("DELETE FROM ayah where juzNumber = :juz")
    fun cleanByJuz(juz: Int)

    @Query("DELETE FROM ayah")
    fun cleanAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ayahs: List<AyahTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ayah: AyahTable)
}
