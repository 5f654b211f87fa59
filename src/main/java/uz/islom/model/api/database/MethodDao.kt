/*
 * Room access to the methods table: read all rows or one by id, clear the table, and replacing
 * inserts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.MethodTable

@Dao
interface MethodDao: BaseDao {
    @Query("SELECT * FROM methods")
    fun getAll(): Single<List<MethodTable>>

    /**
     * A missing id surfaces as an error on the Single, not as null.
     */
    @Query("SELECT * FROM methods where id = :id")
    fun getItem(id: Int): Single<MethodTable>

    @Query("DELETE FROM methods")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: MethodTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<MethodTable>)
}
