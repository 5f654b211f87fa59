/*
 * Room access to the pages table: read all rows, delete every row, and insert one or many,
 * replacing any row with the same key.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.PageTable

@Dao
interface PageDao: BaseDao {
    @Query("SELECT * FROM pages")
    fun getAll(): Single<List<PageTable>>

    @Query("DELETE FROM pages")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: PageTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<PageTable>)
}
