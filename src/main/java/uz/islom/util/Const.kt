/*
 * Shared string keys and integer codes kept in one place. The seven integer values all differ, so
 * notification ids, alarm request codes and location request codes cannot collide.
 */
package uz.islom.util

object Const {
    const val QURAN = "quran"
    const val SURAH = "surah"
    const val PAGE = "page"
    const val JUZ = "juz"
    const val JUZ_NUMBER = "juzNumber"
    const val AYAH_NUMBER = "ayahNumber"
    const val SURAH_NUMBER = "surahNumber"
    const val ARTICLE_ID = "article_id"
    const val URL = "url"
    const val TITLE = "title"
    const val ID = "id"
    const val SITE_ID = "site_id"
    const val TYPE = "type"
    const val NOTIFICATION_ID_SALAH_TIME = 10
    const val NOTIFICATION_ID_SALAH_REMINDER = 400
    const val NOTIFICATION_ID_HOLIDAY = 409
    const val REQUEST_CODE_ALARM_PENDING_SALAH_TIME = 302
    const val REQUEST_CODE_ALARM_PENDING_HOLIDAY = 303
    const val REQUEST_LOCATION = 901
    const val REQUEST_LOCATION_SETTINGS = 902
}
