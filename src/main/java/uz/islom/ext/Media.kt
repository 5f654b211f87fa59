package uz.islom.ext

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import java.io.File
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Lang

/**
 * Metadata of one ayah for the player: type "quran", the ayah's id and numbers, the surah name as
 * title and the ayah number as subtitle, and its audio file (ayah.audio, a path) as media URI.
 * The media id joins the list type ("surah" or "juz") and the ayah id.
 */
fun MediaMetadataCompat.Builder.from(ayah: Ayah, type: String, lang: Lang): MediaMetadataCompat.Builder {
    // The format takes one argument, the surah name in the given language.
    val title = lang.quran.surahNameFormat.format(ayah.surah.name.getText(lang))
    val subtitle = ayah.toAyahNumberFormat(lang)
    // Type and id are joined by a slash, for example "surah/12".
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$type/${ayah.id}")
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    // The ayah number goes into both the artist and the display subtitle.
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
    // ayah.audio is taken as a local file path; MediaService plays the URI stored under this key.
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, Uri.fromFile(File(ayah.audio)).toString())
    // MediaService reads this key as KEY_TYPE; only "radio" turns on radio mode.
    putString("uz.islom.media.METADATA_KEY_TYPE", "quran")
    putLong("uz.islom.media.METADATA_KEY_AYAH_ID", ayah.id.toLong())
    putLong("uz.islom.media.METADATA_KEY_SURAH_NUMBER", ayah.surah.number.toLong())
    putLong("uz.islom.media.METADATA_KEY_AYAH_NUMBER", ayah.number.toLong())
    return this
}
