/*
 * Gives out storage objects backed by folders under the app's private files directory. Each getter
 * builds its path again and creates the folder, with any missing parents, only if it does not
 * exist yet. Repeated calls therefore return the same location.
 */
package uz.islom.stock

import android.content.Context
import java.io.File
import uz.islom.model.api.storage.ImageStorage
import uz.islom.model.api.storage.QuranAudioStorage
import uz.islom.model.api.storage.QuranFontStorage

class StockFile(context: Context) : StockBase {
    private val filesDir: File by lazy { context.filesDir }

    fun getQuranAudioStorage(): QuranAudioStorage {
        // Audio and font folders both sit under quran, for example filesDir/quran/audio; mkdirs
        // also creates quran the first time.
        val quranFolder = File(filesDir, "quran")
        val folder = File(quranFolder, "audio").apply {
            if (!exists()) mkdirs()
        }

        return QuranAudioStorage(folder)
    }

    fun getQuranFontStorage(): QuranFontStorage {
        val quranFolder = File(filesDir, "quran")
        val folder = File(quranFolder, "font").apply {
            if (!exists()) mkdirs()
        }

        return QuranFontStorage(folder)
    }

    fun getImagesStorage(): ImageStorage {
        val folder = File(filesDir, "images").apply {
            if (!exists()) mkdirs()
        }

        return ImageStorage(folder)
    }

    /**
     * Returns the raw folder rather than a storage wrapper, for use as an image cache directory.
     */
    fun getImagesCache(): File {
        return File(filesDir, "picasso").apply {
            if (!exists()) mkdirs()
        }
    }
}
