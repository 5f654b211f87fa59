/*
 * Declares the app's Room database of fourteen entity tables, each reached through its own
 * abstract DAO accessor, which Room implements. Fields that SQLite cannot store directly are
 * converted by the four listed type converters. Callers get a DAO from the database instance and
 * run all queries through it.
 */
package uz.islom.stock

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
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
import uz.islom.model.entity.converter.BookmarkConverter
import uz.islom.model.entity.converter.ContentConverter
import uz.islom.model.entity.converter.MediaConverter
import uz.islom.model.entity.converter.PagesConverter
import uz.islom.model.entity.db.ArticleTable
import uz.islom.model.entity.db.AsmaTable
import uz.islom.model.entity.db.AyahTable
import uz.islom.model.entity.db.BookmarkTable
import uz.islom.model.entity.db.CategoryTable
import uz.islom.model.entity.db.DuaTable
import uz.islom.model.entity.db.HolidayTable
import uz.islom.model.entity.db.JuzTable
import uz.islom.model.entity.db.MethodTable
import uz.islom.model.entity.db.NewsTable
import uz.islom.model.entity.db.OfferTable
import uz.islom.model.entity.db.PageTable
import uz.islom.model.entity.db.SiteTable
import uz.islom.model.entity.db.SurahTable

/**
 * Room requires this version number to go up whenever an entity's schema changes. With
 * exportSchema false, no schema file is written for migration checks.
 */
@Database(
    entities = [
        SiteTable::class, NewsTable::class, ArticleTable::class, HolidayTable::class,
        SurahTable::class, JuzTable::class, PageTable::class, AyahTable::class, DuaTable::class,
        AsmaTable::class, OfferTable::class, MethodTable::class, BookmarkTable::class,
        CategoryTable::class
    ],
    version = 3,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO in this database, so a field type they handle
 * needs no annotation on each entity.
 */
@TypeConverters(ContentConverter::class, MediaConverter::class, BookmarkConverter::class, PagesConverter::class)
abstract class StockDatabase : RoomDatabase(), StockBase {
    /**
     * Room generates the body of each accessor below, and the DAO it returns is bound to this
     * database instance.
     */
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
