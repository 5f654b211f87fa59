/*
 * Room access to the categories table, scoped by siteId: paged and single-item reads, deletion of
 * all rows or one site's rows, and replacing inserts.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.CategoryTable

@Dao
interface CategoryDao: BaseDao {
    /**
     * Pages by size and offset: size 10, offset 0 returns up to ten of a site's categories.
     */
    @Query("SELECT * FROM categories where siteId = :siteId limit :size offset :offset")
    fun getAll(siteId: Long, size: Int, offset: Int): Single<List<CategoryTable>>

    @Query("SELECT * FROM categories where siteId = :siteId and id = :id limit 1")
    fun getItem(siteId: Long, id: Long): Single<CategoryTable>

    @Query("DELETE FROM categories")
    fun deleteAll()

    /**
     * Leaves other sites' categories in place, unlike the parameterless deleteAll.
     */
    @Query("DELETE FROM categories where siteId = :siteId")
    fun deleteAll(siteId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: CategoryTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<CategoryTable>)
}
