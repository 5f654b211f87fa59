/*
 * Room access to the juzs table, with the number parameter matched against id. It offers reads, a
 * full clear and replacing inserts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.JuzTable

@Dao
interface JuzDao: BaseDao {
    @Query("SELECT * FROM juzs")
    fun getAll(): Single<List<JuzTable>>

    /**
     * Room reports a missing row as an error on the Single.
     */
    @Query("SELECT * FROM juzs where id = :number")
    fun getItem(number: Int): Single<JuzTable>

    /**
     * Synchronous twin of getItem, returning on the calling thread.
     */
    @Deprecated("TO defined threading after done or mvi")
    @Query("SELECT * FROM juzs where id = :number")
    fun getItem2(number: Int): JuzTable

    @Query("DELETE FROM juzs")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(juz: List<JuzTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(juz: JuzTable)
}
