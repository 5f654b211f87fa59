/*
 * Returns the presenter's surahs whose ayah audio for the current reciter is not fully cached,
 * keeping the order of surahs. It uses cachedAudioState as a memo keyed by reciter and surah
 * number.
 */
package uz.islom.ui.fragment.quran

import uz.islom.model.entity.data.Surah

internal suspend fun AyahsPresenter.nonCachedSurahList(): List<Surah> {
    val nonCachedSurahs = mutableListOf<Surah>()
    for (surah in surahs) {
        // For example, reciter r and surah 2 give the key r_2.
        val cacheKey = "${reciter}_${surah.number}"
        // Checks ayahs 1 through surah.count. A count of zero gives an empty range, and all on an
        // empty range is true, so the surah counts as cached. The check runs even when the key is
        // already present, because it is evaluated before getOrDefault.
        val allCached =
            (1..surah.count).all { ayahNumber ->
                audioRepository.isAyahAudioCached(
                    reciter,
                    surah.number,
                    ayahNumber
                )
            }
        // A stored entry overrides the fresh check. This function only ever stores true, so an
        // uncached surah is checked again on the next call.
        val isCached = cachedAudioState.getOrDefault(cacheKey, allCached)
        if (isCached) {
            cachedAudioState[cacheKey] = true
        }
        if (!isCached) {
            nonCachedSurahs.add(surah)
        }
    }
    return nonCachedSurahs
}
