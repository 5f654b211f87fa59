/*
 * Room access to the offers table: read all, delete all, and insert single rows or lists,
 * replacing any row whose key already exists.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.OfferTable

@Dao
interface OfferDao: BaseDao {
    @Query("SELECT * FROM offers")
    fun getAll(): Single<List<OfferTable>>

    @Query("DELETE FROM offers")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: OfferTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<OfferTable>)
}
