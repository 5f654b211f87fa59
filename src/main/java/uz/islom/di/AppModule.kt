/*
 * Builds the Koin module that registers each shared app object as a single, created on first
 * request and reused afterwards. Dependencies are resolved through get(), with the Android Context
 * feeding the preference files and the Room database.
 */
package uz.islom.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.google.gson.GsonBuilder
import org.koin.core.qualifier.named
import org.koin.dsl.module
import uz.islom.MediaBinder
import uz.islom.data.AppDataManager
import uz.islom.data.GregorianDateAdapter
import uz.islom.data.HijriDateAdapter
import uz.islom.data.PrayingTimesManager
import uz.islom.data.PreferencesMigration
import uz.islom.data.PreferencesStorage
import uz.islom.data.SiteArticleManager
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.HijriDate
import uz.islom.model.api.database.MIGRATION_1_2
import uz.islom.model.api.database.MIGRATION_2_3
import uz.islom.model.api.preference.AsmaPreferences
import uz.islom.model.api.preference.DuaPreferences
import uz.islom.model.api.preference.QazaPreference
import uz.islom.model.repo.AdjustmentRepository
import uz.islom.model.repo.AppRepository
import uz.islom.model.repo.ArticleRepository
import uz.islom.model.repo.CategoryRepository
import uz.islom.model.repo.NewsRepository
import uz.islom.model.repo.QazaRepository
import uz.islom.model.repo.QuranAudioRepository
import uz.islom.model.repo.QuranReaderRepository
import uz.islom.model.repo.SiteRepository
import uz.islom.stock.StockDatabase
import uz.islom.stock.StockFile
import uz.islom.stock.StockPreference

val appModule = module {
    // One Gson for the whole app, so GregorianDate and HijriDate values always go through their
    // custom adapters when serialized or parsed.
    single {
        GsonBuilder()
            .registerTypeAdapter(GregorianDate::class.java, GregorianDateAdapter())
            .registerTypeAdapter(HijriDate::class.java, HijriDateAdapter())
            .create()
    }
    single {
        AppRepository()
    }
    single {
        AdjustmentRepository()
    }
    single {
        AppDataManager()
    }
    single {
        AsmaPreferences(get())
    }
    single {
        DuaPreferences(get())
    }
    single {
        MediaBinder()
    }
    single {
        QuranReaderRepository()
    }
    single {
        // Mode 0 is Context.MODE_PRIVATE. Being unqualified, this is the instance a plain
        // get<SharedPreferences>() returns.
        get<Context>().getSharedPreferences("app_preferences", 0)
    }
    // The "qaza" qualifier keeps this second file apart from the unqualified binding, so consumers
    // must ask for it with named("qaza").
    single<SharedPreferences>(named("qaza")) {
        get<Context>().getSharedPreferences("qaza_preferences", 0)
    }
    // Running the migration inside the factory means it happens once, before any consumer sees the
    // storage. If upgrade throws, resolving the storage fails too.
    single {
        val storage = PreferencesStorage()
        // Bring stored preferences up to the current format before first use
        PreferencesMigration.upgrade(get(), storage)
        storage
    }
    single {
        PrayingTimesManager()
    }
    single {
        NewsRepository()
    }
    single {
        CategoryRepository()
    }
    single {
        SiteRepository()
    }
    single {
        ArticleRepository()
    }
    single {
        SiteArticleManager()
    }

    single { QazaPreference() }

    single {
        QazaRepository()
    }

    single {
        QuranAudioRepository()
    }

    // What BaseRepository hands every repository: the database, the preference files and the
    // file storage.
    single {
        // Both migrations are registered so an older database can step forward version by version
        // without losing data.
        Room.databaseBuilder(get(), StockDatabase::class.java, "stock.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
            .build()
    }
    single { StockPreference(get()) }
    single { StockFile(get()) }

}
