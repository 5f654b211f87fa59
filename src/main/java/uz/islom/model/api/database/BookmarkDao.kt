/*
 * Room access to the bookmarks table, keyed by a type code and objectId. It provides existence
 * checks, inserts that abort on conflict, deletions and per-type reads, mostly through RxJava
 * Single.
 */
package uz.islom.model.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import uz.islom.model.entity.db.BookmarkTable

@Dao
interface BookmarkDao: BaseDao {
    /**
     * EXISTS yields 1 when a bookmark with that type and id is stored, else 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Bookmarks where type = :type and objectId = :id)")
    fun contains(type: Int, id: Long): Single<Int>

    @Deprecated("TO defined threading after done or mvi")
    @Query("SELECT EXISTS(SELECT 1 FROM Bookmarks where type = :type and objectId = :id)")
    fun contains2(type: Int, id: Long): Int

    /**
     * ABORT makes inserting an already-stored key fail, which the Single reports as an error
     * instead of overwriting.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(bookmark: BookmarkTable): Single<Unit>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertAll(bookmarks: List<BookmarkTable>): Single<Unit>

    @Query("DELETE FROM bookmarks where type = :type")
    fun deleteAllBookmarkType(type: Int): Single<Unit>

    @Query("DELETE FROM bookmarks")
    fun cleanAll(): Single<Unit>

    @Query("DELETE FROM bookmarks WHERE objectId = :id AND type = :type")
    fun deleteBookmark(type: Int, id: Long): Single<Unit>

    @Query("Select * From bookmarks where type = :type")
    fun getType(type: Int): Single<List<BookmarkTable>>
}
