/*
 * Fetches and caches per-ayah Quran recitation audio, returning a stored file when one exists and
 * downloading otherwise. Reciter keys are mapped to EveryAyah folder names; mapped reciters try
 * EveryAyah first in the Rx path, with QuranAudioApi as fallback. Coroutine methods fetch single
 * ayahs, or a whole surah as a zip that loadFromZip writes to the cache dir and extractZip then
 * unpacks into storage, so those two run in that order.
 */
package uz.islom.model.repo

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import uz.islom.data.PreferencesStorage
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.EveryAyahApi
import uz.islom.model.api.network.QuranAudioApi
import uz.islom.model.api.storage.QuranAudioStorage

class QuranAudioRepository : BaseRepository(), KoinComponent {

    private val context: Context by inject()
    private val api: QuranAudioApi
    val storage: QuranAudioStorage
    private val preferences: PreferencesStorage by inject()
    val everyAyahApi: EveryAyahApi by inject()

    init {
        api = remoteFileRetrofit.create(QuranAudioApi::class.java)
        storage = fileStorage.getQuranAudioStorage()
    }

    fun getAudioPath(
        reciter: String, surah: Int, ayah: Int
    ): String {

        return storage.getAyahCachedPath(reciter, surah, ayah)
    }

    fun getAudio(surah: Int, ayah: Int): Single<File> {
        // The cache check and the local read both use the current preferred reciter, so a reciter
        // change between them reads the new one.
        return if (isAudioCached(preferences.reciter, surah, ayah))
            Single.just(getAudioFromLocal(surah, ayah))
        else
            getAudioFromNetwork(preferences.reciter, surah, ayah)
    }

    fun loadAudio(reciter: String, surah: Int, ayah: Int): Completable {
        // When not cached, the downloaded file is discarded; only its caching side effect in
        // storage matters.
        return if (isAudioCached(reciter, surah, ayah)) Completable.complete()
        else getAudioFromNetwork(reciter, surah, ayah).ignoreElement()
    }

    fun isAyahAudioCached(reciter: String, surah: Int, ayah: Int) =
        isAudioCached(reciter, surah, ayah)

    suspend fun loadAudio2(reciter: String, surah: Int, ayah: Int): Unit = withContext(Dispatchers.IO) {
        // Unlike getAudioFromNetwork there is no fallback: an unmapped reciter throws at the !!.
        // Numbers are zero-padded, e.g. surah 2, ayah 7 becomes "002", "007".
        val audioResponse =
            everyAyahApi.getAudio2(
                getEveryAyahReciter(reciter)!!,
                surah.toString().padStart(3, '0'),
                ayah.toString().padStart(3, '0')
            )

        storage.cacheAyahAudioStream(audioResponse.byteStream(), reciter, surah, ayah)
    }

    suspend fun loadFromZip(
        reciter: String,
        surah: Int,
        progress: (downloaded: Long, total: Long) -> Unit
    ) = withContext(Dispatchers.IO) {
        // Named e.g. husary_2.zip; a repeat call for the same reciter and surah overwrites it.
        val file = File(context.cacheDir, "${reciter}_${surah}.zip")

        val audioResponse =
            everyAyahApi.getZip(
                getEveryAyahReciter(reciter)!!,
                surah.toString().padStart(3, '0')
            )

        val audioInputStream = audioResponse.byteStream()

        file.outputStream().use { fileOutputStream ->
            val totalBytes = audioResponse.contentLength()
            var downloadedBytes = 0L
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

            var bytes = audioInputStream.read(buffer)
            while (bytes >= 0) {
                fileOutputStream.write(buffer, 0, bytes)
                downloadedBytes += bytes

                bytes = audioInputStream.read(buffer)

                // Runs once per written chunk, after the next read, so the last call reports the
                // full byte count.
                progress(downloadedBytes, totalBytes)
            }
        }

        // Returned for extractZip.
        file
    }

    suspend fun extractZip(file: File, reciter: String, surah: Int, progress: (i: Int) -> Unit) =
        withContext(Dispatchers.IO) {
            var i = 0
            // For an entry such as 002007.mp3, the ayah is 7; the first three digits are ignored
            // and the surah argument is used instead.
            ZipInputStream(FileInputStream(file).buffered()).use { zipStream ->
                // entries are named SSSAAA.mp3: three-digit surah and ayah numbers
                generateSequence { zipStream.nextEntry }
                    .filter { !it.isDirectory && it.name.endsWith(".mp3", true) && it.name.length == 10 }
                    .forEach { entry ->
                        val ayah = entry.name.substring(3, 6).toInt()
                        // The zip stream itself is passed, so storage reads only the current
                        // entry's bytes before nextEntry advances.
                        storage.cacheAyahAudioStream(zipStream, reciter, surah, ayah)
                        i++
                        progress.invoke(i)
                    }
            }
        }

    private fun getAudioFromNetwork(reciter: String, surah: Int, ayah: Int): Single<File> {
        // Unmapped reciters go straight to QuranAudioApi; mapped ones use EveryAyah, and the
        // QuranAudioApi call is subscribed only if that fails. Either result is then written to
        // storage.
        return when (val everyAyahReciter = getEveryAyahReciter(reciter)) {
            null -> api.getAudio(reciter, surah, ayah)
            else -> everyAyahApi
                .getAudio(
                    everyAyahReciter,
                    surah.toString().padStart(3, '0'),
                    ayah.toString().padStart(3, '0')
                )
                .onErrorResumeNext(
                    api.getAudio(
                        reciter,
                        surah,
                        ayah
                    )
                )
        }
            .flatMap { Single.just(storage.cacheAyahAudio(reciter, surah, ayah, it)) }
    }

    fun getAudioFromLocal(surah: Int, order: Int): File? {
        return storage.getAyahAudio(preferences.reciter, surah, order)
    }

    fun isAudioCached(reciter: String, surah: Int, ayah: Int): Boolean {
        // Cached means storage returns a file for this reciter, surah and ayah.
        return storage.getAyahAudio(reciter, surah, ayah) != null
    }

    internal fun getEveryAyahReciter(reciter: String): String? {
        // Unknown keys give null, which selects the QuranAudioApi-only path in
        // getAudioFromNetwork.
        return when (reciter) {
            "husary" -> "Husary_128kbps"
            "alafasy" -> "Alafasy_128kbps"
            "sudais" -> "Abdurrahmaan_As-Sudais_192kbps"
            "ghamidi" -> "Ghamadi_40kbps"
            "maher" -> "MaherAlMuaiqly128kbps"
            else -> null
        }
    }
}
