/*
 * Room access to the holidays table: read all rows, clear the table, and insert with replacement
 * on key conflict.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.HolidayTable

@Dao
interface HolidayDao: BaseDao {
    /**
     * Returns an empty list, not an error, when the table is empty.
     */
    @Query("SELECT * FROM holidays")
    fun getAll(): Single<List<HolidayTable>>

    @Query("DELETE FROM holidays")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(holidays: List<HolidayTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(holiday: HolidayTable)
}
