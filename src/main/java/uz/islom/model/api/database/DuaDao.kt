/*
 * Room access to the duas table: read all, delete all, and inserts that replace rows whose key
 * already exists.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.DuaTable

@Dao
interface DuaDao: BaseDao {
    @Query("SELECT * FROM duas")
    fun getAll(): Single<List<DuaTable>>

    /**
     * Removes every row, so deleteAll followed by insertAll swaps the stored set wholesale.
     */
    @Query("DELETE FROM duas")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(asmaUlHusna: List<DuaTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dua: DuaTable)
}
