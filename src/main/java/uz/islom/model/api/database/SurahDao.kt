/*
 * Room access to the surahs table, keyed by number for lookups; it offers reads, a full clear and
 * replacing inserts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.SurahTable

@Dao
interface SurahDao: BaseDao {
    @Query("SELECT * FROM surahs")
    fun getAll(): Single<List<SurahTable>>

    /**
     * When no surah has that number, the Single emits an error.
     */
    @Query("SELECT * FROM surahs where number = :number")
    fun getItem(number: Int): Single<SurahTable>

    /**
     * Blocking twin of getItem that returns directly on the calling thread.
     */
    @Deprecated("TO defined threading after done or mvi")
    @Query("SELECT * FROM surahs where number = :number")
    fun getItem2(number: Int): SurahTable

    @Query("DELETE FROM surahs")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(surah: List<SurahTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(surah: SurahTable)
}
