/*
 * Records marked articles as boolean flags under keys of the form article:{siteId}:{articleId},
 * and can rebuild ArticleTable entries from every flag set to true.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

import uz.islom.model.entity.db.ArticleTable

/**
 * key
 * article:{siteId}:{articleId}
 */
class ArticlePreference(private val preferences: SharedPreferences) : BasePreference {

    fun setArticleMarked(siteId: Long, articleId: Long, marked: Boolean) = preferences.edit().putBoolean("article:$siteId:$articleId", marked).apply()

    fun isArticleMarked(siteId: Long, articleId: Long): Boolean = preferences.getBoolean("article:$siteId:$articleId", false)

    fun getAll(): List<ArticleTable> {
        // Only entries whose value prints as "true" are kept, so the size entry and unmarked
        // articles drop out. Then the prefix is stripped and the key is split at the first colon:
        // article:3:17 gives ArticleTable(17, 3). A part that fails to parse becomes -1.
        return preferences.all.filter { it.value.toString().toBoolean() }.keys.toMutableList().map { it.removePrefix("article:") }.map { split ->
            ArticleTable(split.substringAfter(":").toLongOrNull() ?: -1, split.substringBefore(":").toLongOrNull() ?: -1)
        }
    }

    fun getSize(): Int = preferences.getInt("size", 0)

    fun setSize(size: Int) = preferences.edit().putInt("size", size).apply()

}
