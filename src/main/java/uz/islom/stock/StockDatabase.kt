package uz.islom.stock

import androidx.room.RoomDatabase
import uz.islom.model.api.database.ArticleDao
import uz.islom.model.api.database.AsmaDao
import uz.islom.model.api.database.AyahDao
import uz.islom.model.api.database.BookmarkDao
import uz.islom.model.api.database.CategoryDao
import uz.islom.model.api.database.DuaDao
import uz.islom.model.api.database.HolidayDao
import uz.islom.model.api.database.JuzDao
import uz.islom.model.api.database.MethodDao
import uz.islom.model.api.database.NewsDao
import uz.islom.model.api.database.OfferDao
import uz.islom.model.api.database.PageDao
import uz.islom.model.api.database.SiteDao
import uz.islom.model.api.database.SurahDao

/**
 * Room database for the app's content; each abstract method returns the DAO for one table group,
 * and Room supplies the bodies.
 */
abstract class StockDatabase : RoomDatabase(), StockBase {
    abstract fun siteDao(): SiteDao

    abstract fun newsDao(): NewsDao

    abstract fun articleDao(): ArticleDao

    abstract fun holidayDao(): HolidayDao

    abstract fun surahDao(): SurahDao

    abstract fun juzDao(): JuzDao

    abstract fun pageDao(): PageDao

    abstract fun ayahDao(): AyahDao

    abstract fun duaDao(): DuaDao

    abstract fun asmaDao(): AsmaDao

    abstract fun offerDao(): OfferDao

    abstract fun methodDao(): MethodDao

    abstract fun bookmarkDao(): BookmarkDao

    abstract fun categoryDao(): CategoryDao
}
