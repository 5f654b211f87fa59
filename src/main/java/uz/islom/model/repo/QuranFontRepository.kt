/*
 * Returns a page's font file, reading it from the local font store when present and otherwise
 * downloading and caching it, in both an Rx and a coroutine form. Every lookup uses the font
 * currently selected in the Quran preferences, read again on each call.
 */
package uz.islom.model.repo

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.QuranFontApi

class QuranFontRepository : BaseRepository() {

    private val api = remoteFileRetrofit.create(QuranFontApi::class.java)
    private val pref  = sharedPreference.quranPreference()
    private val fontStorage  = fileStorage.getQuranFontStorage()

    fun getFont(page: Int) : Single<File> =
        if (isPageCached(page)) Single.just(getFontFromLocal(page))
        else getFontFromNetwork(page)

    /**
     * Runs the cache check, disk read and download on the IO dispatcher.
     */
    suspend fun getFont2(page: Int) : File = withContext(Dispatchers.IO) {
        if (isPageCached(page)) getFontFromLocal(page)!!
        else getFontFromNetwork2(page)
    }

    private suspend fun getFontFromNetwork2(page: Int) : File {
        val body = api.getFont2(pref.font, page)
        return fontStorage.cacheFont2(pref.font, page, body)
    }

    private fun getFontFromNetwork(page: Int) =
        api
            .getFont(pref.font, page)
            .map { page to it }
            .flatMap { fontStorage.cacheFont(pref.font, it.first, it.second) }

    private fun getFontFromLocal(page: Int) = fontStorage.getFont(pref.font, page)

    private fun isPageCached(page: Int) =
        fontStorage.getFont(pref.font, page) != null

}
