/*
 * Caches audio as mp3 files laid out as audioDir/qori/surah/ayah.mp3 and finds them again by the
 * same three values. Data comes either from a ResponseBody or from a raw InputStream. Both are
 * copied in full through cacheStream. A lookup returns null for a missing or empty file, so a
 * zero-byte file counts as not cached.
 */
package uz.islom.model.api.storage

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody

class QuranAudioStorage(private val audioDir: File) : BaseStorage {

    companion object {
        const val FILE_EXTENSION = "mp3"
    }

    private fun getAyahCachedFile(qori: String, surah: Int, ayah: Int) = File(getSurahDir(qori, surah), "$ayah.$FILE_EXTENSION")

    /**
     * Returns the path even when nothing is cached there yet. Building it also creates the qori
     * and surah folders.
     */
    fun getAyahCachedPath(qori: String, surah: Int, ayah: Int): String = getAyahCachedFile(qori, surah, ayah).absolutePath

    fun getAyahAudio(qori: String, surah: Int, ayah: Int): File? {
        val file = getAyahCachedFile(qori, surah, ayah)
        return if (file.exists() && file.length() > 0) file else null
    }

    fun cacheAyahAudio(qori: String, surah: Int, ayah: Int, responseBody: ResponseBody): File {
        val dir = getSurahDir(qori, surah)
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        val file = File(getSurahDir(qori, surah), "$ayah.$FILE_EXTENSION")
        return cacheFile(file, responseBody)
    }

    fun cacheAyahAudioStream(inputStream: InputStream, reciter: String, surah: Int, ayah: Int): File {
        val dir = getSurahDir(reciter, surah)
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        val file = File(dir, "$ayah.$FILE_EXTENSION")
        return cacheStream(file, inputStream)
    }

    /**
     * Creates both folder levels on demand: qori "a" with surah 2 gives audioDir/a/2, so every
     * caller gets a folder that exists.
     */
    private fun getSurahDir(qori: String, surah: Int): File {
        var dir = File(audioDir, qori)
        if (dir.exists().not()) dir.mkdirs()
        dir = File(dir, surah.toString())
        if (dir.exists().not()) dir.mkdirs()
        return dir
    }

    private fun cacheFile(file: File, responseBody: ResponseBody) = cacheStream(file, responseBody.byteStream())

    private fun cacheStream(file: File, inputStream: InputStream): File {
        // use closes the output stream even when copyTo throws, and any partially written file
        // stays in place.
        FileOutputStream(file).use { inputStream.copyTo(it) }
        return file
    }

}
