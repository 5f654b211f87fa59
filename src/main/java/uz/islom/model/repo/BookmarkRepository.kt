/*
 * Stores bookmarks through the bookmark DAO, keying each one by the type's enum ordinal and the
 * item id widened to Long. Queries return DAO results directly, while the suspend check counts
 * matches on the IO dispatcher.
 */
package uz.islom.model.repo

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.BookmarkDao
import uz.islom.model.api.enums.BookmarkType
import uz.islom.model.entity.db.BookmarkTable

/**
 * Bookmark repository
 **/

class BookmarkRepository : BaseRepository() {

    private val dao: BookmarkDao = roomDatabase.bookmarkDao()

    fun markedData(type: BookmarkType): Single<List<BookmarkTable>> =
        dao.getType(type.ordinal)

    fun isMarked(type: BookmarkType, id: Int) = dao.contains(type.ordinal, id.toLong())

    suspend fun isMarked2(type: BookmarkType, id: Int): Boolean {
        return withContext(Dispatchers.IO) {
            // A count above zero means at least one matching bookmark exists.
            dao.contains2(type.ordinal, id.toLong()) > 0
        }
    }

    /**
     * isBookmarked is the current state: true deletes the bookmark, false inserts a new row, so
     * passing the current state flips it.
     */
    fun mark(type: BookmarkType, id: Int, isBookmarked: Boolean) =
        if (isBookmarked) {
            dao.deleteBookmark(type.ordinal, id.toLong())
        } else dao.insert(BookmarkTable(null, type, id.toLong()))


    /**
     * Deletes every bookmark of the given type.
     */
    fun clear(type: BookmarkType) = dao.deleteAllBookmarkType(type.ordinal)
}
