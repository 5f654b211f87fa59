/*
 * Caches font files as fontDir/type/page.ttf and returns them by type and page. A missing or empty
 * file is reported as null. Both cache methods write through cacheFile. cacheFont wraps the
 * written file in an already completed Single, while cacheFont2 returns the file directly.
 */
package uz.islom.model.api.storage

import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody

class QuranFontStorage(private val fontDir: File) : BaseStorage {

    companion object {
        const val FILE_EXTENSION = "ttf"
    }

    fun cacheFont(type: String, page: Int, responseBody: ResponseBody): Single<File> {
        val dir = getTypeDir(type)
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        val file = File(dir, "$page.$FILE_EXTENSION")
        cacheFile(file, responseBody)
        return Single.just(file)
    }

    fun cacheFont2(type: String, page: Int, responseBody: ResponseBody): File {
        val dir = getTypeDir(type)
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        val file = File(dir, "$page.$FILE_EXTENSION")
        cacheFile(file, responseBody)
        return file
    }

    fun getFont(type: String, page: Int): File? {
        val file = File(getTypeDir(type), "$page.$FILE_EXTENSION")
        return if (file.exists() && file.length() > 0) file else null
    }

    private fun getTypeDir(type: String): File = File(fontDir, type)

    /**
     * The body first goes into a sibling file named like "12.ttf.part" and is renamed to the final
     * name only after the loop ends, so getFont does not pick up a half-written font.
     */
    private fun cacheFile(file: File, responseBody: ResponseBody) {
        val fileReader = ByteArray(1024)
        val inputStream = responseBody.byteStream()
        val partFile = File(file.path + ".part")
        FileOutputStream(partFile).use { outputStream ->
            while (true) {
                val read = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
                outputStream.flush()
            }
        }
        // renameTo reports failure by returning false, so that result becomes an IOException and
        // callers never receive a File that was not moved into place.
        if (!partFile.renameTo(file)) throw IOException("Could not move ${partFile.name}")
    }

}
