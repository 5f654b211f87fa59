/*
 * Room access to the articles table: reads of the whole table, paged per-site and per-category
 * reads, single-item lookup, and inserts that replace rows with a conflicting key.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.ArticleTable

/**
 * Category matching wraps the stored list in commas, so for id 12 a stored "3,12" becomes ",3,12,"
 * and matches "*[^0-9]12[^0-9]*".
 */
@Dao
interface ArticleDao: BaseDao {
    /**
     * Returns every row regardless of site; the overload pages with size and offset, e.g. size 20,
     * offset 40 gives matches 41 to 60.
     */
    @Query("SELECT * FROM articles")
    fun getAll(): Single<List<ArticleTable>>

    /**
     * categoryIds is matched against the id bounded by non-digit characters, so category 1 does not
     * match a stored 12 or 21.
     */
    @Query("SELECT * FROM articles where siteId = :siteId and (',' || categoryIds || ',') GLOB ('*[^0-9]' || :categoryId || '[^0-9]*') limit :size offset :offset ")
    fun getAll(siteId: Long, categoryId: Long, size: Int, offset: Int): Single<List<ArticleTable>>

    /**
     * When no row matches, Room emits an error on the Single rather than a null.
     */
    @Query("SELECT * FROM articles where siteId = :siteId and id = :id limit 1")
    fun getItem(siteId: Long, id: Long): Single<ArticleTable>

    /**
     * REPLACE deletes a stored row with the same key before inserting, so inserting an item again
     * overwrites the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ayahs: List<ArticleTable>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ayah: ArticleTable)
}
