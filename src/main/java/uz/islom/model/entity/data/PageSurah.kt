/*
 * Groups an order value with its ayahs and an optional, nullable surah.
 */
package uz.islom.model.entity.data

data class PageSurah(
    val order: Int,
    val ayahs: List<Ayah>,
    val surah: Surah?
)
