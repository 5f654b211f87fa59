/*
 * Declares the media layer's Koin singletons and exposes them as mediaModule; the service
 * connection and the dispatcher get their dependencies resolved from this same graph.
 */
package uz.islom.media.di

import android.content.ComponentName
import org.koin.core.module.Module
import org.koin.dsl.module
import uz.islom.media.MediaDispatcher
import uz.islom.media.MediaService
import uz.islom.media.common.MediaServiceConnection
import uz.islom.media.library.MainMediaSource
import uz.islom.media.library.MediaSource

private val mediaModuleInstance = module {
    single { MainMediaSource() }
    // Returns the registered MainMediaSource, so both types share one instance.
    single<MediaSource> { return@single get<MainMediaSource>() }
    single { MediaServiceConnection.getInstance(get(), ComponentName(get(), MediaService::class.java)) }
    single { MediaDispatcher(get(), get()) }
}

val mediaModule: Module get() = mediaModuleInstance
