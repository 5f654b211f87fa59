/*
 * Room access to the asmaulhusna table: reads all rows ordered by id, deletes everything, and
 * inserts with replacement on key conflicts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.AsmaTable

@Dao
interface AsmaDao: BaseDao {
    @Query("SELECT * FROM asmaulhusna order by id")
    fun getAll(): Single<List<AsmaTable>>

    /**
     * Clearing before insertAll lets a caller swap the whole stored set.
     */
    @Query("DELETE FROM asmaulhusna")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(asmaUlHusna: List<AsmaTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(asmaUlHusna: AsmaTable)
}
