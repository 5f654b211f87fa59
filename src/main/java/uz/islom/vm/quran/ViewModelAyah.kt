/*
 * Loads ayahs for a surah, juz, page, the last-read position or the bookmarked set, enriches each
 * with its surah, bookmark flag, font file and audio path, and publishes the results through
 * LiveData together with a loading state and a 0–100 progress value. The surah, juz, page and
 * last-read loaders share one `disposable`, and each disposes the previous load first, so only the
 * newest load keeps posting. The surah, juz, last-read and bookmark loaders also start a single
 * long-lived subscription to the media player state, which overwrites `last` with whatever ayah is
 * playing. onCleared disposes all three subscriptions.
 */
package uz.islom.vm.quran

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber
import uz.islom.MediaBinder
import uz.islom.UpdatesCenter
import uz.islom.data.AppDataManager
import uz.islom.data.PreferencesStorage
import uz.islom.model.api.enums.BookmarkType
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.PageSurah
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.db.AyahTable
import uz.islom.model.repo.AyahRepository
import uz.islom.model.repo.BookmarkRepository
import uz.islom.model.repo.JuzRepository
import uz.islom.model.repo.QuranAudioRepository
import uz.islom.model.repo.QuranFontRepository
import uz.islom.model.repo.SurahRepository
import uz.islom.vm.ViewModelBase

class ViewModelAyah : ViewModelBase(), KoinComponent {

    /**
     * Shared by the surah, juz, page and last-read loaders; bookmarkAyah and updatePlaying also
     * store their subscriptions here.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the endlessly repeating bookmark reload started by getAyahsMarked.
     */
    private var listenerDisposable: Disposable? = null
    /**
     * Assigned once and never reset before onCleared, so it also serves as the "already
     * subscribed" flag in subscribeToQuranReader.
     */
    private var quranAudioSubscription: Disposable? = null

    private val juzRepository = JuzRepository()
    private val ayahRepository = AyahRepository()
    private val surahRepository = SurahRepository()
    private val fontRepository = QuranFontRepository()
    private val bookmarkRepository = BookmarkRepository()
    private val audioRepository: QuranAudioRepository by inject()

    private val mutableData = MutableLiveData<List<Ayah>>()
    val ayah: LiveData<List<Ayah>> = mutableData

    /**
     * Posted true when ayahs already in `ayah` were changed in place rather than replaced, so
     * observers redraw the same list.
     */
    val notifyListUpdate = MutableLiveData<Boolean>()

    private val mutablePagePart = MutableLiveData<List<PageSurah>>()
    val pageSurah: LiveData<List<PageSurah>> = mutablePagePart

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> = mutableState

    /**
     * Percentage from 0 to 100; getAyahFromEntity adds an equal share for each enriched ayah.
     */
    private val mutableProgress = MutableLiveData<Float>()
    val progress: LiveData<Float> = mutableProgress

    /**
     * Written both by getAyahLastRead and by the player-state subscription, whichever posts last
     * wins.
     */
    private val lastData = MutableLiveData<List<Ayah>>()
    val last: LiveData<List<Ayah>> = lastData

    private val markedData = MutableLiveData<List<Ayah>>()
    val marked: LiveData<List<Ayah>> = markedData

    val title = MutableLiveData<String>()

    val preferences: PreferencesStorage by inject()

    val appData: AppDataManager by inject()

    init {
        Timber.i("AyahViewModel initialed")
    }

    fun getArabicExtraSize(): Int {
        return preferences.ayahArabicTextExtraSize
    }

    fun setArabicExtraSize(extraSize: Int) {
        preferences.ayahArabicTextExtraSize = extraSize
    }

    fun getMeaningExtraSize(): Int {
        return preferences.ayahMeaningTextExtraSize
    }

    fun setMeaningExtraSize(extraSize: Int) {
        preferences.ayahMeaningTextExtraSize = extraSize
    }

    /**
     * Resolves the juz entity by number, then hands the converted Juz to the private overload on
     * the main thread; lookup errors are ignored.
     */
    fun getJuz(number: Int) {
        juzRepository
            .getItem(number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ juz -> getJuz(juz.getData()) }, {})
    }

    /**
     * Same two-step pattern as getJuz: load the surah row, convert it, then run the private
     * loader.
     */
    fun getSurah(surahNumber: Int) {
        surahRepository
            .getSurah(surahNumber)
            .map { table -> table.getData() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ surah -> getSurah(surah) }, {})
    }

    /**
     * Posts the title before loading, then cancels any earlier load so a slower previous request
     * cannot overwrite this surah's ayahs.
     */
    private fun getSurah(surah: Surah) {
        val lang = appData.lang

        title.postValue(lang.quran.surahNameFormat.format(surah.name.getText(lang)))
        disposable?.dispose()
        disposable = ayahRepository
            .getSurah(surah)
            .flatMap { tables -> tables.getAyahFromEntity() }
            .doOnSubscribe {
                // Progress is reset on subscription so the per-ayah increments in
                // getAyahFromEntity start from zero.
                mutableProgress.postValue(0f)
                mutableState.postValue(DataState.LOADING)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Sets exactly 100 whatever the float sum of the per-ayah shares reached, e.g.
                // three shares of 33.333… each.
                mutableProgress.postValue(100f)
                mutableData.postValue(it)
                mutableState.postValue(DataState.SUCCESS)
            }, {
                Timber.e(it)
                mutableState.postValue(DataState.ERROR)
            })
        subscribeToQuranReader()
    }

    /**
     * Unlike the surah and juz loaders, results go to `pageSurah` as grouped parts; no title is
     * posted and the player subscription is not started.
     */
    fun getPage(page: Page) {
        mutableState.postValue(DataState.LOADING)
        disposable?.dispose()
        disposable = ayahRepository
            .getPage(page)
            .flatMap { tables -> tables.getAyahFromEntity() }
            .map { list -> list.toListPage() }
            .doOnSubscribe {
                mutableState.postValue(DataState.LOADING)
                mutableProgress.postValue(0f)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                mutablePagePart.postValue(it)
                mutableProgress.postValue(100f)
                mutableState.postValue(DataState.SUCCESS)
            }, {
                mutableState.postValue(DataState.ERROR)
            })
    }

    /**
     * The title is formatted from the juz number alone.
     */
    private fun getJuz(juz: Juz) {
        title.postValue(appData.lang.quran.juzNameFormat.format((juz.number)))
        disposable?.dispose()
        disposable = ayahRepository
            .getJuz(juz)
            .flatMap { tables -> tables.getAyahFromEntity() }
            .doOnSubscribe {
                mutableProgress.postValue(0f)
                mutableState.postValue(DataState.LOADING)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                mutableProgress.postValue(100f)
                mutableData.postValue(it)
                mutableState.postValue(DataState.SUCCESS)
            }, {
                mutableState.postValue(DataState.ERROR)
            })
        subscribeToQuranReader()
    }

    /**
     * Wraps the single last-read row in a list to reuse the shared enrichment; any failure posts
     * an empty list instead of an error state.
     */
    fun getAyahLastRead() {
        disposable?.dispose()
        disposable = ayahRepository
            .lastReadAyah()
            .flatMap {
                listOf(it).getAyahFromEntity()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lastData.postValue(it) }, { lastData.postValue(listOf()) })
        subscribeToQuranReader()
    }

    // Publishes the ayah currently played by the Quran reader as the last-read one
    private fun subscribeToQuranReader() {
        // Keeps a single player subscription no matter how many loaders call this.
        if (quranAudioSubscription != null)
            return
        // For each player state the ayah and its surah are loaded and zipped; a failed lookup
        // becomes Ayah(-1), which the filter drops, so one bad state does not end the stream.
        quranAudioSubscription = get<MediaBinder>().getQuranStatePublisher()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .flatMap { quranPlayerState ->
                Observable.zip(
                    ayahRepository.getAyah(quranPlayerState.ayahId.toInt()).toObservable(),
                    surahRepository.getSurah(quranPlayerState.surahNumber).toObservable(),
                    { a, s -> a.getData().copy(surah = s.getData()) })
                    .onErrorReturnItem(Ayah(-1))
            }
            .filter { it.id > 0 }
            .subscribe({ ayah ->
                lastData.postValue(listOf(ayah))
            }) { it.printStackTrace() }
    }

    /**
     * Cancels any earlier bookmark reload before starting a new one.
     */
    fun getAyahsMarked() {
        listenerDisposable?.dispose()
        // Reloads the bookmarks every 200 ms and posts only when the list has changed
        listenerDisposable = bookmarkRepository
            .markedData(BookmarkType.AYAH)
            .flatMap { list ->
                Observable.fromIterable(list)
                    .flatMapSingle { entity ->
                        ayahRepository
                            .getAyah(entity.objectId.toInt())
                    }
                    .subscribeOn(Schedulers.io())
                    .toList()
            }
            .flatMap { list ->
                list.getAyahFromEntity()
            }
            .delay(200, TimeUnit.MILLISECONDS)
            .repeat()
            .subscribeOn(Schedulers.io())
            .subscribe({ ayahList ->
                if (ayahList != markedData.value)
                    // Compared with the last posted list using equality, so an unchanged reload
                    // triggers no update.
                    markedData.postValue(ayahList)
            }, {})
        subscribeToQuranReader()
    }

    /**
     * Toggles the bookmark using the ayah's current flag, then rebuilds the loaded list with fresh
     * bookmark and playing flags.
     */
    fun bookmarkAyah(ayah: Ayah, forceUpdate: Boolean = false) {
        disposable = bookmarkRepository
            .mark(BookmarkType.AYAH, ayah.id, ayah.isBookmarked)
            .flatMap {
                Observable.fromIterable(mutableData.value ?: listOf())
                    .map { it.copy(playing = with(UpdatesCenter) { it.isPlaying() }) }
                    .flatMapSingle { value ->
                        bookmarkRepository
                            .isMarked(BookmarkType.AYAH, value.id)
                            .map { value.copy(isBookmarked = it > 0) }
                            .observeOn(Schedulers.io())
                    }
                    .toList()
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // With forceUpdate the rebuilt list replaces `ayah`; otherwise the rebuilt list is
                // discarded.
                if (forceUpdate)
                    mutableData.postValue(it)
                else {
                    // Flips the flag on the passed object itself and only signals observers to
                    // redraw.
                    ayah.isBookmarked = !ayah.isBookmarked
                    notifyListUpdate.postValue(true)
                }
            }, {})
    }

    /**
     * Refreshes the playing flag on each loaded ayah in place; the collected list is unused and
     * only the signal is posted.
     */
    fun updatePlaying() {
        disposable = Observable.fromIterable(mutableData.value ?: listOf())
            .map {
                it.playing = with(UpdatesCenter) { it.isPlaying() }
                it
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notifyListUpdate.postValue(true)
            }, {})
    }

    /**
     * Turns rows into fully populated ayahs: convert, mark playing, then replace the surah,
     * bookmark flag, font file and audio path through one lookup per step. Each step is a
     * flatMapSingle that emits in completion order, so the final sort by surah number, then ayah
     * number, restores reading order.
     */
    private fun List<AyahTable>.getAyahFromEntity(): Single<List<Ayah>> {
        return Observable
            .fromIterable(this)
            .map { table -> table.getData() }
            .map { ayah ->
                ayah.playing = with(UpdatesCenter) { ayah.isPlaying() }
                ayah
            }
            .flatMapSingle { data ->
                surahRepository
                    .getSurah(data.surah.number)
                    .map { table -> data.copy(surah = table.getData()) }
                    .observeOn(Schedulers.io())
            }
            .flatMapSingle { data ->
                bookmarkRepository
                    .isMarked(BookmarkType.AYAH, data.id)
                    .map { data.copy(isBookmarked = it > 0) }
                    .observeOn(Schedulers.io())
            }
            .flatMapSingle { data ->
                fontRepository
                    .getFont(data.font.page)
                    .map { data.copy(font = data.font.copy(file = it)) }
                    .observeOn(Schedulers.io())
            }
            .flatMapSingle { data ->
                audioRepository
                    .getAudio(data.surah.number, data.number)
                    .map { data.copy(audio = it.absolutePath) }
                    .observeOn(Schedulers.io())
                    .doOnSuccess {
                        // Each finished ayah adds 100 divided by the row count, e.g. 4 rows give
                        // 25 each, reaching 100 after the last one.
                        mutableProgress.postValue((mutableProgress.value ?: 0f) + (100f / this.size))
                    }
            }
            .subscribeOn(Schedulers.io())
            .toList()
            .map { list -> list.sortedWith(compareBy({ it.surah.number }, { it.number })) }
    }

    /**
     * Splits a page's ayahs into one part per surah; groupBy keeps groups in the order their surah
     * first appears.
     */
    fun List<Ayah>.toListPage(): List<PageSurah> {
        val surahPartList = arrayListOf<PageSurah>()
        groupBy { it.surah }.values.toMutableList().let { grouped ->
            for (i in grouped.indices) {
                val list = grouped[i]
                // A surah header is attached only when the group starts at ayah 1, so a page
                // ending surah 2 and starting surah 3 yields two parts: the first with null, the
                // second with surah 3.
                val surah =
                    if (list.first().number > 1) null else list.first().surah
                surahPartList.add(
                    PageSurah(i, list, surah)
                )
            }
        }
        // An empty input yields an empty list, because there are no groups and first() is never
        // reached.
        return surahPartList
    }

    /**
     * Disposes and clears all three subscriptions, including the repeating bookmark reload and the
     * player listener, which otherwise keep running.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.i("AyahViewModel cleared")
        disposable?.dispose()
        disposable = null
        listenerDisposable?.dispose()
        listenerDisposable = null
        quranAudioSubscription?.dispose()
        quranAudioSubscription = null
    }

}
