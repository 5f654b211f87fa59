/*
 * Writes downloaded image bodies into files under imageDir and finds them again by name. A missing
 * or zero-length file counts as absent.
 */
package uz.islom.model.api.storage

import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody

class ImageStorage(private val imageDir: File) : BaseStorage {

    fun cacheImage(name: String, responseBody: ResponseBody): Single<File> {
        val file = File(imageDir, name)
        // A name that contains subfolders puts the file deeper than imageDir, so the parent folder
        // is created before writing.
        file.parentFile?.let {
            if (it.exists().not()) {
                it.mkdirs()
            }
        }
        cacheFile(file, responseBody)
        // The copy has already finished when this line runs, and the Single only wraps the
        // finished file.
        return Single.just(file)
    }

    fun getImage(name: String): File? {
        val file = File(imageDir, name)
        return if (file.exists() && file.length() > 0) file else null
    }

    private fun cacheFile(file: File, responseBody: ResponseBody) {
        val fileReader = ByteArray(1024)
        var read: Int
        val inputStream = responseBody.byteStream()
        FileOutputStream(file).use { outputStream ->
            while (true) {
                read = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
                outputStream.flush()
            }
        }
    }

}
