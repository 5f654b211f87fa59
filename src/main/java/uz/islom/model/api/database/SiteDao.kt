/*
 * Room access to the sites table: read all rows or one by id, clear the table, and replacing
 * inserts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.SiteTable

@Dao
interface SiteDao: BaseDao {
    @Query("SELECT * FROM sites")
    fun getAll(): Single<List<SiteTable>>

    /**
     * A missing id arrives as an error on the Single.
     */
    @Query("SELECT * FROM sites where id = :id")
    fun getItem(id: Long): Single<SiteTable>

    @Query("DELETE FROM sites")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: SiteTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<SiteTable>)
}
