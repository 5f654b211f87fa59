package uz.islom.data.repository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import uz.islom.stock.StockDatabase
import uz.islom.stock.StockFile
import uz.islom.stock.StockPreference

/**
 * Subclasses get Koin's inject() through KoinComponent, so dependencies resolve lazily from the
 * global Koin context.
 *
 * Every repository shares the same Koin singles: the three Retrofit clients of networkModule
 * (device-authorised, unauthorised, remote files) and the database, preferences and file storage
 * of appModule.
 */
abstract class BaseRepository : KoinComponent {

    protected val deviceAuthRetrofit: Retrofit by inject(named("deviceAuth"))

    protected val noAuthRetrofit: Retrofit by inject(named("noAuth"))

    protected val remoteFileRetrofit: Retrofit by inject(named("remoteFile"))

    protected val roomDatabase: StockDatabase by inject()

    protected val sharedPreference: StockPreference by inject()

    protected val fileStorage: StockFile by inject()
}
