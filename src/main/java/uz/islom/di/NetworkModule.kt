package uz.islom.di

import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import uz.islom.IslomUzApp
import uz.islom.data.GithubDataApi
import uz.islom.model.api.GeocodingApi
import uz.islom.model.api.network.EveryAyahApi
import uz.islom.model.api.network.TvApi
import uz.islom.stock.StockPreference

/**
 * HTTP clients and the Retrofit services. Every base URL is serverUrl plus a path prefix: api/ for
 * the app's REST server, files/ for remote files, geocoder/, github/ and everyayah/ for the others.
 * Retrofit converts JSON with the app's Gson (appModule) and returns RxJava 2 types or suspends.
 */
val networkModule: Module = module {
    // The base client; clients made from it by newBuilder share its connection pool and
    // dispatcher.
    single { OkHttpClient() }

    // Sends the device token with every call; a 401 answer means the token is missing or no
    // longer known, and the app registers the device again.
    single(named("deviceAuth")) {
        // The preference is taken once, but deviceToken is read on each request, so a new token is
        // used without rebuilding the client.
        val tokenPreference = get<StockPreference>().tokenPreference()
        get<OkHttpClient>().newBuilder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Authorization", "Bearer ${tokenPreference.deviceToken}")
                    .build()
                // The 401 response is still returned to the caller after tokenExpired.
                val response = chain.proceed(request)
                if (response.code == 401) IslomUzApp.instance.tokenExpired()
                response
            }
            .build()
    }

    // It shares the qualifier with the client above but not the type, and Koin keys by both.
    single(named("deviceAuth")) { retrofit("api/", get(named("deviceAuth"))) }
    // The plain get() gives the base client, which sends no token.
    single(named("noAuth")) { retrofit("api/", get()) }
    single(named("remoteFile")) { retrofit("files/", get()) }

    // Geocoder, GitHub and EveryAyah calls go out without the device token.
    single { retrofit("geocoder/", get()).create(GeocodingApi::class.java) }
    single { retrofit("github/", get()).create(GithubDataApi::class.java) }
    single { retrofit("everyayah/", get()).create(EveryAyahApi::class.java) }
    // TV calls use the api/ Retrofit that sends the device token.
    single { get<Retrofit>(named("deviceAuth")).create(TvApi::class.java) }
}

/**
 * Retrofit rejects a base URL that does not end in a slash; every path passed here ends in one.
 */
private fun Scope.retrofit(path: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
    .baseUrl(serverUrl(androidContext()) + path)
    .client(client)
    .addConverterFactory(GsonConverterFactory.create(get()))
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()
