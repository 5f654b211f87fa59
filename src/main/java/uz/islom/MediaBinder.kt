/*
 * Turns media session updates into app-wide playback state. The init block combines the
 * dispatcher's now-playing metadata, stream title and playback state, then branches on the
 * metadata type key. Radio items update UpdatesCenter's radio state. Quran items build a
 * QuranReaderState and push it into quranStatePublisher, and any other item publishes a stopped
 * state. Two subscribers on that publisher save the last-read ayah and forward the state to
 * UpdatesCenter, and preload audio for upcoming ayahs on the io scheduler.
 */
package uz.islom

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.net.toFile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.PreferencesStorage
import uz.android.utils.misc.orZero
import uz.islom.media.MediaDispatcher
import uz.islom.media.extensions.toUri
import uz.islom.media.library.MainMediaSource
import uz.islom.model.entity.data.QuranReaderState
import uz.islom.model.entity.data.RadioState
import uz.islom.model.repo.QuranAudioRepository
import uz.islom.model.repo.QuranReaderRepository

class MediaBinder : KoinComponent {

    private val mediaDispatcher by inject<MediaDispatcher>()
    private val quranReaderRepository by inject<QuranReaderRepository>()
    private val quranAudioRepository by inject<QuranAudioRepository>()
    private val mediaSource by inject<MainMediaSource>()
    private val preferences: PreferencesStorage by inject()

    /**
     * BehaviorSubject replays the latest state to each new subscriber; inside this class it is fed
     * only by the combineLatest pipeline in init.
     */
    private val quranStatePublisher = BehaviorSubject.create<QuranReaderState>()
    /**
     * The preload window covers the playing ayah plus up to this many after it, e.g. index 10
     * gives indices 10..15, six items.
     */
    private val preloadCount = 5

    fun getQuranStatePublisher(): BehaviorSubject<QuranReaderState> = quranStatePublisher

    init {
        // combineLatest emits nothing until all three sources have emitted once, then re-emits on
        // every change of any of them.
        Observable.combineLatest(
            mediaDispatcher.nowPlaying,
            mediaDispatcher.mediaStreamTitle,
            mediaDispatcher.playbackState,
            { nowPlaying, title, playbackState ->
                MediaState(nowPlaying, title, playbackState)
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mediaState ->
                val nowPlaying = mediaState.nowPlaying
                val title = mediaState.title
                val state = mediaState.state
                // Copying the previous radio state keeps fields not set below; a default
                // RadioState is used before anything was posted.
                val oldRadioState = UpdatesCenter.radioState.value ?: RadioState()
                val metadata = nowPlaying

                // The custom type key on the metadata picks the branch: "radio", "quran", or
                // anything else.
                if (metadata.getString("uz.islom.media.METADATA_KEY_TYPE") == "radio") {
                    // Buffering is counted as playing.
                    val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
                            || state.state == PlaybackStateCompat.STATE_BUFFERING

                    // Stream title comes as "title1;title2"
                    val titles = title.split(";")
                    // E.g. "Artist ; Song" gives "Artist" and "Song"; with no ';' the subtitle is
                    // empty, and parts after the second are dropped.
                    val title1 =
                        (titles.getOrNull(0) ?: "").trim()
                    val title2 =
                        (titles.getOrNull(1) ?: "").trim()

                    with(UpdatesCenter) {
                        postRadioState(
                            oldRadioState.copy(
                                isPlaying = isPlaying,
                                title = title1,
                                subTitle = title2,
                                isStopped = false
                            )
                        )
                    }

                } else {
                    // Any non-radio item marks the radio as stopped but keeps its last titles.
                    with(UpdatesCenter) {
                        postRadioState(
                            oldRadioState.copy(
                                isPlaying = false,
                                isStopped = true
                            )
                        )
                    }

                    if (metadata.getString("uz.islom.media.METADATA_KEY_TYPE") == "quran") {
                        // Duration is read from the local file behind the media URI on every
                        // emission; a failure yields null, which becomes 0 below.
                        val duration = getDuration(metadata.getString(METADATA_KEY_MEDIA_URI).toUri())

                        val ayahId = metadata.getLong("uz.islom.media.METADATA_KEY_AYAH_ID")
                        val surah = metadata.getLong("uz.islom.media.METADATA_KEY_SURAH_NUMBER").toInt()
                        val ayah = metadata.getLong("uz.islom.media.METADATA_KEY_AYAH_NUMBER").toInt()
                        val title1 = metadata.getString(METADATA_KEY_DISPLAY_TITLE) ?: ""
                        val title2 = metadata.getString(METADATA_KEY_DISPLAY_SUBTITLE) ?: ""

                        val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
                                || state.state == PlaybackStateCompat.STATE_BUFFERING
                        // actions is a bitmask: `and` binds tighter than `!=`, so this tests
                        // whether the skip bit is set.
                        val canPlayPrevious = state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L
                        val canPlayNext = state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L
                        // The position is only as fresh as lastPositionUpdateTime; together with
                        // playbackSpeed a consumer can extrapolate the current position.
                        val position = state.position

                        val quranReaderState = QuranReaderState(
                            ayahId = ayahId,
                            surahNumber = surah,
                            ayahNumber = ayah,
                            title = title1,
                            subtitle = title2,
                            isPlaying = isPlaying,
                            isPaused = state.state == PlaybackStateCompat.STATE_PAUSED,
                            hasNext = canPlayNext,
                            hasPrev = canPlayPrevious,
                            hasStopped = false,
                            duration = duration.orZero(),
                            playbackPosition = position,
                            lastPositionUpdateTime = state.lastPositionUpdateTime,
                            playbackSpeed = state.playbackSpeed
                        )

                        quranStatePublisher.onNext(quranReaderState)
                    } else {
                        // Anything that is neither radio nor Quran publishes a default state
                        // flagged as stopped.
                        quranStatePublisher.onNext(QuranReaderState(hasStopped = true))
                    }
                }
            }, { t -> t.printStackTrace() })

        quranStatePublisher.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state.isPlaying && state.ayahId > 0) {
                    quranReaderRepository.setLastReadAyah(state.ayahId.toInt())
                }
                UpdatesCenter.quranReaderState.postValue(state)
            }, {})

        // Preload audio for the playing ayah and the next few ones
        quranStatePublisher.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMapCompletable { state ->
                if (state.isPlaying) {
                    // Finds the playing ayah in the source list by id; -1 means the list doesn't
                    // contain it and nothing is preloaded.
                    val ayahPosition = mediaSource.data.indexOfFirst { it.getLong("uz.islom.media.METADATA_KEY_AYAH_ID") == state.ayahId }
                    if (ayahPosition != -1) {
                        val from = ayahPosition
                        // Clamped to the list end, e.g. position 10 with lastIndex 12 gives
                        // 10..12, three items.
                        val to = (ayahPosition + preloadCount)
                            .coerceAtMost(mediaSource.data.lastIndex)

                        Observable.fromIterable((from..to).mapNotNull { mediaSource.data.getOrNull(it) })
                            .flatMapSingle { media ->
                                val surah = media.getLong("uz.islom.media.METADATA_KEY_SURAH_NUMBER").toInt()
                                val ayah = media.getLong("uz.islom.media.METADATA_KEY_AYAH_NUMBER").toInt()
                                // toSingleDefault turns each load into a Single for flatMapSingle,
                                // which runs the loads concurrently; ignoreElements completes once
                                // all have finished. An error from any load ends the whole preload
                                // subscription and is recorded in Crashlytics.
                                quranAudioRepository.loadAudio(preferences.reciter, surah, ayah)
                                    .toSingleDefault(media)
                            }
                            .ignoreElements()

                    } else {
                        // Not found or not playing: completes at once, so flatMapCompletable keeps
                        // waiting for the next state.
                        Completable.complete()
                    }
                } else {
                    Completable.complete()
                }
            }.subscribe({}, { FirebaseCrashlytics.getInstance().recordException(it) })
    }

    /**
     * Returns the duration metadata as an Int (milliseconds per MediaMetadataRetriever), or null
     * if the URI is not a readable file or the value is missing or not numeric.
     */
    private fun getDuration(uri: Uri): Int? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(uri.toFile().absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Released in finally so the retriever is freed on both success and failure.
            retriever.release()
        }
    }

}
