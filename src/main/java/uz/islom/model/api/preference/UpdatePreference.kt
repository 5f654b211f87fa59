/*
 * Keeps one Long per fixed key in SharedPreferences, plus Long values under keys built from a site
 * id, a site and category pair, or a surah, juz or page number. Every getter returns 0 when its
 * key was never written. Every setter saves through its own apply(), so writes need no particular
 * order and a read right after a write sees the new value.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class UpdatePreference(private val preferences: SharedPreferences) :
    BasePreference {

    /**
     * Each fixed property uses its own name as the key and reads as 0 when missing, so a caller
     * can treat 0 as nothing recorded yet.
     */
    var asma: Long
        get() = preferences.getLong("asma", 0)
        set(value) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so the getter sees the new value immediately.
            preferences.edit().putLong("asma", value).apply()
        }

    var about: Long
        get() = preferences.getLong("about", 0)
        set(value) {
            preferences.edit().putLong("about", value).apply()
        }

    var dua: Long
        get() = preferences.getLong("dua", 0)
        set(value) {
            preferences.edit().putLong("dua", value).apply()
        }

    var news: Long
        get() = preferences.getLong("news", 0)
        set(value) {
            preferences.edit().putLong("news", value).apply()
        }

    var home: Long
        get() = preferences.getLong("home", 0)
        set(value) {
            preferences.edit().putLong("home", value).apply()
        }

    var holiday: Long
        get() = preferences.getLong("holiday", 0)
        set(value) {
            preferences.edit().putLong("holiday", value).apply()
        }

    var method: Long
        get() = preferences.getLong("method", 0)
        set(value) {
            preferences.edit().putLong("method", value).apply()
        }

    var juz: Long
        get() = preferences.getLong("juz", 0)
        set(value) {
            preferences.edit().putLong("juz", value).apply()
        }

    var page: Long
        get() = preferences.getLong("page", 0)
        set(value) {
            preferences.edit().putLong("page", value).apply()
        }

    var offer: Long
        get() = preferences.getLong("offer", 0)
        set(value) {
            preferences.edit().putLong("offer", value).apply()
        }

    var surah: Long
        get() = preferences.getLong("surah", 0)
        set(value) {
            preferences.edit().putLong("surah", value).apply()
        }

    var site: Long
        get() = preferences.getLong("site", 0)
        set(value) {
            preferences.edit().putLong("site", value).apply()
        }

    /**
     * The key is built by appending the id: siteId 5 gives "category_5", so each site keeps a
     * separate entry.
     */
    fun setCategory(siteId: Long, time: Long) {
        preferences.edit().putLong("category_" + siteId, time).apply()
    }

    fun getCategory(siteId: Long): Long {
        return preferences.getLong("category_" + siteId, 0)
    }

    /**
     * Both ids are joined with an underscore: siteId 3 and categoryId 7 give "article_3_7".
     */
    fun setArticleList(siteId: Long, categoryId: Long, time: Long) {
        preferences.edit().putLong("article_" + "${siteId}_${categoryId}", time)
            .apply()
    }

    fun getArticleList(siteId: Long, categoryId: Long): Long {
        return preferences.getLong(
            "article_" + "${siteId}_${categoryId}",
            0
        )
    }

    /**
     * Prefixed keys such as "surah_2" never equal the plain "surah" key above, so per-number
     * values and that property are stored apart.
     */
    fun setAyahBySurah(surah: Int, time: Long) {
        preferences.edit().putLong("surah_" + surah, time).apply()
    }

    fun getAyahBySurah(surah: Int): Long {
        return preferences.getLong("surah_" + surah, 0)
    }

    fun setAyahByJuz(juz: Int, time: Long) {
        preferences.edit().putLong("juz_" + juz, time).apply()
    }

    fun getAyahByJuz(juz: Int): Long {
        return preferences.getLong("juz_" + juz, 0)
    }

    fun setAyahByPage(page: Int, time: Long) {
        preferences.edit().putLong("page_" + page, time).apply()
    }

    fun getAyahByPage(page: Int): Long {
        return preferences.getLong("page_" + page, 0)
    }

}
