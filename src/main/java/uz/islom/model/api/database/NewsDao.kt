/*
 * Room access to the news table: reads, a full clear, and inserts that replace rows with an
 * existing key.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.NewsTable

@Dao
interface NewsDao: BaseDao {
    @Query("SELECT * FROM news")
    fun getAll(): Single<List<NewsTable>>

    /**
     * Wraps the match in a list, so a missing id gives an empty list rather than an error.
     */
    @Query("SELECT * FROM news where id = :id")
    fun getItem(id: Long): Single<List<NewsTable>>

    @Query("DELETE FROM news")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: NewsTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<NewsTable>)
}
