/*
 * Loads the ayahs of one surah or one juz and turns each stored row into an Ayah that carries its
 * surah info, bookmark flag, font file and audio path. The sorted list goes to the view, and the
 * same objects are later changed in place. Loading runs in coroutines on the main dispatcher,
 * while audio preloading and bookmarks use RxJava chains passed to autoDispose. Before playing,
 * readAyah downloads and unzips audio for the surahs that nonCachedSurahList() returns. It then
 * registers the whole list with the media source and plays the chosen ayah by its media id. Reader
 * state from the media binder comes back to mark the playing row, so onCreate must run first to
 * set the type and reciter and start that subscription.
 */
package uz.islom.ui.fragment.quran

import android.support.v4.media.MediaMetadataCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import uz.islom.MediaBinder
import uz.islom.data.AppDataManager
import uz.islom.data.PreferencesStorage
import uz.islom.ext.from
import uz.islom.media.MediaDispatcher
import uz.islom.media.library.MainMediaSource
import uz.islom.model.api.enums.BookmarkType
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.QuranReaderState
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.db.AyahTable
import uz.islom.model.repo.AyahRepository
import uz.islom.model.repo.BookmarkRepository
import uz.islom.model.repo.JuzRepository
import uz.islom.model.repo.QuranAudioRepository
import uz.islom.model.repo.QuranFontRepository
import uz.islom.model.repo.SurahRepository
import uz.islom.ui.base.BasePresenter

/**
 * As a CoroutineScope on Dispatchers.Main, every launch block here starts on the main thread, and
 * IO work moves off it through withContext.
 */
class AyahsPresenter : BasePresenter<AyahsView>(), CoroutineScope {
    private val preferences: PreferencesStorage by inject()

    private val appData: AppDataManager by inject()
    private val mediaDispatcher: MediaDispatcher by inject()
    private val mediaSource: MainMediaSource by inject()
    private val mediaBinder: MediaBinder by inject()

    private val juzRepository = JuzRepository()
    private val ayahRepository = AyahRepository()
    private val bookmarkRepository = BookmarkRepository()
    private val surahRepository = SurahRepository()
    private val fontRepository = QuranFontRepository()

    internal val audioRepository: QuranAudioRepository by inject()

    private var quranAudioSubscription: Disposable? = null

    /**
     * Holds "surah" or "juz"; it picks the loader in onCreate and the sort order in setData, and
     * it is passed into the media metadata.
     */
    private var type = "surah"

    /**
     * Elements are changed in place (audio, playing, isBookmarked), so the view's own references
     * see those changes after a redraw.
     */
    private var data: List<Ayah> = emptyList()

    /**
     * The ayah last matched by reader state, so its highlight can be cleared when another ayah
     * starts.
     */
    private var currentPlayingAyah: Ayah? = null

    private var quranState: QuranReaderState? = null

    internal var reciter: String = "husary"

    /**
     * The preload window is currentIndex through currentIndex + 5, which is up to six ayahs.
     */
    private val audioMaxPreloadCount = 5
    /**
     * Only one preload chain is built at a time; the flag is set when the chain is created and
     * cleared by its completion or error.
     */
    private var isAudioCacheRunning = false

    /**
     * Only startReading writes this field, and it resets out-of-range values to 0.
     */
    private var currentIndex: Int = 0

    /**
     * Memo of surahs by number, so a juz fetches each surah once even though many ayahs share it.
     */
    private val cachedSurahData = mutableMapOf<Int, Surah>()

    /**
     * setMediaSource registers the list once; changeReciter clears the flag so the new audio paths
     * get registered.
     */
    private var isMediaSourceSet = false

    internal var surahs: List<Surah> = emptyList()

    internal val cachedAudioState = mutableMapOf<String, Boolean>()

    /**
     * Stored as at least 1, so updateProgress never divides by zero.
     */
    private var totalAyahsCount = 0
    private var loadedAyahsCount = 0

    private var speedPercent = 100

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Read and written straight through preferences, so the value persists.
     */
    var arabicExtraSize: Int
        get() = preferences.ayahArabicTextExtraSize
        set(value) {
            preferences.ayahArabicTextExtraSize = value
        }

    var meaningExtraSize: Int
        get() = preferences.ayahMeaningTextExtraSize
        set(value) {
            preferences.ayahMeaningTextExtraSize = value
        }

    /**
     * A type other than "juz" or "surah" loads nothing, but the reader-state subscription still
     * starts.
     */
    fun onCreate(type: String, juzNumber: Int = 1, surahNumber: Int = 1) {
        this.type = type
        this.reciter = preferences.reciter

        if (type == "juz") {
            loadJuz(juzNumber)
        } else if (type == "surah") {
            loadSurah(surahNumber)
        }

        subscribeToQuranReader()
    }

    private fun setMediaSource() {
        if (isMediaSourceSet) {
            return
        }

        // Each ayah maps to one metadata item built by the same from(...) call that readAyah uses,
        // so their media ids match.
        val mediaMetaData = data.map {
            MediaMetadataCompat.Builder().from(it, type, appData.lang).build()
        }
        mediaSource.setData(mediaMetaData)
        isMediaSourceSet = true
    }

    fun startReading() {
        // An out-of-range index is reset to the first ayah; an empty list has nothing to read.
        if (data.isEmpty()) {
            return
        }
        if (currentIndex < 0 || currentIndex > data.lastIndex) {
            currentIndex = 0
        }
        readAyah(data[currentIndex])
    }

    fun readAyah(ayah: Ayah) {
        // Lookup is by id; an ayah that is not in the current list is ignored.
        val index = data.indexOfFirst { it.id == ayah.id }
        if (index == -1) {
            return
        }

        launch {
            try {
                // The cache check runs on the IO dispatcher; the loop below continues on the main
                // thread between suspending calls.
                val nonCachedSurahList = withContext(Dispatchers.IO) {
                    nonCachedSurahList()
                }

                if (nonCachedSurahList.isNotEmpty()) {
                    view?.showAudioProgress()
                    // One-based counter of missing surahs; with three missing, progress reports 1
                    // of 3, 2 of 3 and then 3 of 3.
                    var downloadIndex = 1
                    val totalSurahs = nonCachedSurahList.size
                    nonCachedSurahList.forEach { surah ->
                        val surahName = String.format(appData.lang.quran.surahNameFormat, surah.name.getText(appData.lang))
                        // The callback passes downloaded and total amounts, and each report is
                        // posted to the view through a separate launch.
                        val file = audioRepository.loadFromZip(reciter, surah.number) { downloaded, total ->
                            updateUnzipProgress(AudioDownloadState.Downloading(surahName, downloadIndex, totalSurahs, downloaded, total))
                        }
                        // Incremented after the download, so the next surah reports the next
                        // number.
                        downloadIndex++
                        audioRepository.extractZip(file, reciter, surah.number) { }

                        // ayah 31 of surah 39 is fetched separately for this reciter
                        if (reciter == "husary" && surah.number == 39) {
                            try {
                                // A failure here is only printed, so the rest of the surah can
                                // still play.
                                audioRepository.loadAudio2(reciter, surah.number, 31)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    view?.hideAudioProgress()
                }

                // Registered only after the downloads so the extracted files exist, and skipped if
                // already set.
                setMediaSource()
                val current = MediaMetadataCompat.Builder().from(ayah, type, appData.lang).build()
                // A missing media id becomes an empty string.
                mediaDispatcher.playMediaId(current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
            } catch (e: Exception) {
                // Any failure in downloading or playing only hides the progress; no error is
                // shown.
                view?.hideAudioProgress()
            }
        }
    }

    fun mediaPrev() = mediaDispatcher.prev()

    fun mediaPause() = mediaDispatcher.pause()

    fun mediaNext() = mediaDispatcher.next()

    fun mediaStop() = mediaDispatcher.stop()

    fun mediaPlay() = mediaDispatcher.play()

    fun mediaSeekTo(time: Int) = mediaDispatcher.seekTo(time.toLong())

    fun mediaToggleRepeat() {
        mediaDispatcher.isRepeat = mediaDispatcher.isRepeat.not()
        // The view gets the value the dispatcher now reports.
        view?.setRepeat(mediaDispatcher.isRepeat)
    }

    fun mediaToggleSpeed() {
        // Speed cycles 100 → 75 → 50 → 150 → 200 → 100, and any other value falls back to 100.
        speedPercent = when (speedPercent) {
            50 -> {
                150
            }
            75 -> {
                50
            }
            100 -> {
                75
            }
            150 -> {
                200
            }
            else -> {
                100
            }
        }

        // For example, 75 gives 0.75f as the speed and the label "0.75x".
        mediaDispatcher.setSpeed(speedPercent / 100f)
        view?.setMediaSpeed("${speedPercent / 100f}x")
    }

    /**
     * Choosing the same reciter again does nothing; otherwise the choice is persisted and playback
     * stops before the paths are rebuilt.
     */
    fun changeReciter(reciter: String) {
        if (this.reciter == reciter) {
            return
        }

        this.reciter = reciter
        preferences.reciter = reciter
        mediaDispatcher.stop()

        isMediaSourceSet = false

        // Each ayah's audio path is rewritten in place; toList waits for all of them before the
        // source is rebuilt and preloading starts.
        val cacheChanged = Observable.fromIterable(data)
                .map {
                    it.audio = audioRepository.getAudioPath(this.reciter, it.surah.number, it.number)
                    it
                }
                .toList()
                .flatMapCompletable {
                    setMediaSource()
                    preloadAudio()
                }

        // Both outcomes are ignored; the subscription goes to autoDispose.
        cacheChanged
                .ioToMain()
                .subscribe({

                }, {

                })
                .autoDispose()
    }

    /**
     * Returns a Completable, so no download starts until a caller subscribes.
     */
    private fun preloadAudio(): Completable {
        if (isAudioCacheRunning) {
            return Completable.complete()
        }

        val startIndex = currentIndex
        // With currentIndex 0 and a three-ayah list, endIndex is min(5, 2) = 2. With an empty
        // list, lastIndex is -1, so the else branch completes at once.
        val endIndex = (currentIndex + audioMaxPreloadCount).coerceAtMost(data.lastIndex)

        return if (endIndex >= startIndex) {
            isAudioCacheRunning = true
            // flatMapSingle lets the loads overlap, and ignoreElements keeps only completion or
            // error.
            Observable.fromIterable(startIndex..endIndex)
                    .map { data[it] }
                    .flatMapSingle { ayah ->
                        audioRepository
                                .loadAudio(reciter, ayah.surah.number, ayah.number)
                                .toSingleDefault(ayah)
                    }
                    .ignoreElements()
                    .doOnComplete { isAudioCacheRunning = false }
                    .doOnError { isAudioCacheRunning = false }
        } else {
            Completable.complete()
        }
    }

    private fun updateListPlayingState(state: QuranReaderState) {
        // Matches by ayah and surah number, because the state carries no id.
        val ayah = data.firstOrNull { it.isSame(state.ayahNumber, state.surahNumber) }

        ayah?.playing = state.isPlaying

        if (ayah != null) {
            view?.updateItemState(ayah)

            // When a different ayah starts, the old one is unmarked and redrawn and the list
            // scrolls to the new one; a pause keeps the position.
            if (state.isPlaying && currentPlayingAyah != ayah) {
                currentPlayingAyah?.playing = false

                currentPlayingAyah?.let {
                    view?.updateItemState(it)
                }

                view?.scrollToIndex(data.indexOf(ayah))
            }

            // Updated even when the state is paused, so the next play of the same ayah does not
            // scroll.
            currentPlayingAyah = ayah

            view?.setRepeat(mediaDispatcher.isRepeat)
        }
    }

    private fun subscribeToQuranReader() {
        // A second call keeps the existing subscription.
        if (quranAudioSubscription != null) {
            return
        }

        quranAudioSubscription = mediaBinder.getQuranStatePublisher()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The last state is kept so that ayahs built later get their playing flag in
                    // updatePlayingState.
                    quranState = it
                    view?.updateQuranReaderState(it)
                    updateListPlayingState(it)
                }, {

                })
                .also { it.autoDispose() }
    }

    private fun loadJuz(juzNumber: Int) {
        launch {
            try {
                // Any failure while loading the juz or its ayahs shows an error instead.
                val data = juzRepository.getItem2(juzNumber).getData()

                loadJuzAyahs(data)
            } catch (e: Exception) {
                view?.showError()
            }
        }
    }

    private fun setData(list: List<Ayah>) {
        // A surah sorts by ayah number; a juz sorts by surah, then ayah, so 2:286 comes before
        // 3:1.
        data = if (type == "surah") {
            list.sortedBy { it.number }
        } else {
            list.sortedWith(
                    compareBy({
                        it.surah.number
                    }, {
                        it.number
                    })
            )
        }

        view?.setData(data)
        view?.showMediaController(appData.lang.quran.reciters, reciter)

        // Preloading starts only when there is at least one ayah.
        if (data.firstOrNull() != null) {
            preloadAudio()
                    .ioToMain()
                    .subscribe({

                    }, {

                    })
                    .autoDispose()
        }
    }

    private fun loadSurah(surahNumber: Int) {
        launch {
            try {
                val data = surahRepository.getSurah2(surahNumber).getData()

                loadSurahAyahs(data)
            } catch (e: Exception) {
                view?.showError()
            }
        }
    }

    private fun updateProgress() {
        launch {
            // Integer percent: 37 loaded of 286 gives 3700 / 286 = 12.
            val progress = loadedAyahsCount * 100 / totalAyahsCount.coerceAtLeast(1)
            view?.updateProgress(progress.toFloat())
        }
    }

    internal fun updateUnzipProgress(state: AudioDownloadState) {
        launch {
            view?.updateAudioDownloadProgress(state)
        }
    }

    private suspend fun loadSurahAyahs(surah: Surah) {
        val lang = appData.lang
        view?.updateTitle(String.format(lang.quran.surahNameFormat, surah.name.getText(lang)))
        view?.showProgress()

        try {
            // The count is stored before mapping so each progress update has its denominator.
            val data = ayahRepository.getSurah2(surah).also { totalAyahsCount = max(1, it.size) }

            loadedAyahsCount = 0
            val list = data.map {
                val ayah = getAyahFromEntity(it)
                // Each row raises the counter and posts a progress update.
                loadedAyahsCount++
                updateProgress()

                ayah
            }

            // A surah view spans just this one surah.
            surahs = listOf(surah)

            setData(list)
        } catch (e: Exception) {
            view?.showError()
        }

        // Reached after both success and failure, so the spinner always goes away.
        view?.hideProgress()
    }

    private suspend fun loadJuzAyahs(juz: Juz) {
        val lang = appData.lang
        view?.updateTitle(String.format(lang.quran.juzNameFormat, juz.number))
        view?.showProgress()

        try {
            val data = ayahRepository.getJuz2(juz).also { totalAyahsCount = max(1, it.size) }

            loadedAyahsCount = 0
            val list = data.map {
                val ayah = getAyahFromEntity(it)
                loadedAyahsCount++
                updateProgress()

                ayah
            }

            surahs = mutableListOf<Surah>().also {
                // The range includes both the juz's first and last surahs.
                for (i in juz.start.surah.number..juz.end.surah.number) {
                    it.add(getSurahInfo(i))
                }
            }
            setData(list)
        } catch (e: Exception) {
            view?.showError()
        }

        view?.hideProgress()
    }

    private suspend fun getAyahFromEntity(dbAyah: AyahTable): Ayah {
        val item = dbAyah.getData()

        // Each step copies the ayah with one more field filled: surah info, bookmark flag, then
        // the font file for its page.
        val withSurah = item.copy(surah = getSurahInfo(item.surah.number))
        val withBookmark = withSurah.copy(isBookmarked = bookmarkRepository.isMarked2(BookmarkType.AYAH, withSurah.id))
        val ayah = withBookmark.copy(font = withBookmark.font.copy(file = fontRepository.getFont2(withBookmark.font.page)))
        // The audio path uses the reciter active at load time.
        ayah.audio = audioRepository.getAudioPath(reciter, ayah.surah.number, ayah.number)

        // Sets the playing flag from the last reader state, so an ayah that is already playing
        // shows as playing.
        updatePlayingState(ayah)

        return ayah
    }

    private suspend fun getSurahInfo(number: Int): Surah {
        // getOrPut is inline, which lets the suspending fetch run inside it; the fetch runs only
        // on a cache miss.
        return cachedSurahData.getOrPut(number) {
            surahRepository.getSurah2(number).getData()
        }
    }

    fun bookmarkAyah(ayah: Ayah) {
        // The ayah's current flag is passed to mark, and the stored state is then read back.
        bookmarkRepository
                .mark(BookmarkType.AYAH, ayah.id, ayah.isBookmarked)
                .flatMap {
                    bookmarkRepository.isMarked(BookmarkType.AYAH, ayah.id)
                }
                .ioToMain()
                .subscribe({
                    // The stored bookmark count decides the state, and a count above zero means
                    // bookmarked; the ayah in data takes the new flag and the list is redrawn.
                    ayah.isBookmarked = it > 0
                    view?.updateList()
                }, {

                })
                .autoDispose()
    }

    private fun updatePlayingState(ayah: Ayah) {
        // True only when the state is playing and both the surah and ayah numbers match; with no
        // state yet it is false.
        ayah.playing = quranState?.isPlaying ?: false
                && quranState?.surahNumber == ayah.surah.number
                && quranState?.ayahNumber == ayah.number
    }
}
