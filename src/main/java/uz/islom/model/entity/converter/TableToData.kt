/*
 * Maps Room table rows to the app's data models through getData extensions, replacing each null
 * column with a fixed default such as -1, 1, 0, an empty string or an empty Content. Ayah rows
 * pass each meaning translation through toMeaning with the ayah number. Juz rows build start and
 * end Ayah objects that carry only a number and a Surah. Article and news rows turn a millisecond
 * timestamp into an Aday through the device's default Calendar.
 */
package uz.islom.model.entity.converter

import java.util.Calendar
import uz.islom.ext.toMeaning
import uz.islom.model.entity.data.AMonth
import uz.islom.model.entity.data.Aday
import uz.islom.model.entity.data.Article
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.Dua
import uz.islom.model.entity.data.Font
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.Media
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.News
import uz.islom.model.entity.data.Offer
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.Site
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.db.ArticleTable
import uz.islom.model.entity.db.AsmaTable
import uz.islom.model.entity.db.AyahTable
import uz.islom.model.entity.db.CategoryTable
import uz.islom.model.entity.db.DuaTable
import uz.islom.model.entity.db.JuzTable
import uz.islom.model.entity.db.MethodTable
import uz.islom.model.entity.db.NewsTable
import uz.islom.model.entity.db.OfferTable
import uz.islom.model.entity.db.PageTable
import uz.islom.model.entity.db.SiteTable
import uz.islom.model.entity.db.SurahTable

/**
 * A missing id defaults to -1, while surah, page, juz and number default to 1. Each translation
 * goes through toMeaning with the ayah number, so a null meaning or a null language stays null.
 */
fun AyahTable.getData() = Ayah(
    id = id ?: -1,
    surah = Surah(surah ?: 1),
    code = code ?: "",
    page = page ?: 1,
    juzNumber = juz ?: 1,
    body = body ?: "",
    meaning = Content(
        uz = meaning?.uz?.toMeaning(number ?: 1),
        oz = meaning?.oz?.toMeaning(number ?: 1),
        en = meaning?.en?.toMeaning(number ?: 1),
        ru = meaning?.ru?.toMeaning(number ?: 1)
    ),
    number = number ?: 1,
    font = Font(page = font ?: 1)
)

/**
 * isMakkah is true unless madina is exactly true, so a null madina counts as Makkah. Number, count
 * and size default to -1.
 */
fun SurahTable.getData() = Surah(
    number = number ?: -1,
    body = body ?: "",
    name = name ?: Content(),
    count = count ?: -1,
    isMakkah = madina != true,
    size = size ?: -1,
)

/**
 * Each bound keeps only its ayah number and a Surah built from the surah column, both defaulting
 * to 1. For example, a null endSurah gives Surah(1).
 */
fun JuzTable.getData() = Juz(
    number = number ?: 1,
    count = ayahCount ?: 1,
    start = Ayah(
        number = startAyah ?: 1,
        surah = Surah(startSurah ?: 1)
    ),
    end = Ayah(
        number = endAyah ?: 1,
        surah = Surah(endSurah ?: 1)
    ),
)

fun PageTable.getData() = Page(
    number = number ?: 1,
    count = count ?: 1,
)

/**
 * ishaInMinutes is true for any type other than 0. The other fields pass through unchanged.
 */
fun MethodTable.getData() = Method(
    id = id,
    name = name,
    fajr = fajr,
    isha = isha,
    ishaInMinutes = this.type != 0,
    ishaRamadan = ishaRamadan
)

/**
 * Missing size falls back to 3 and missing mark to 4.
 */
fun OfferTable.getData() = Offer(
    id = id ?: -1,
    size = size ?: 3f,
    mark = mark ?: 4f,
    url = url ?: "",
    image = image ?: "",
    title = title ?: "",
    subtitle = subtitle ?: "",
)

fun AsmaTable.getData() = Asma(
    number = number ?: -1,
    body = body ?: "",
    name = name ?: Content(),
    description = description ?: Content()
)

fun DuaTable.getData() = Dua(
    id = id ?: -1,
    body = body ?: Content(),
    title = title ?: Content()
)

/**
 * priority defaults to 0 rather than -1 like id, and every link field defaults to an empty string.
 */
fun SiteTable.getData() = Site(
    id = id ?: -1,
    name = name ?: Content(),
    image = image ?: "",
    url = url ?: "",
    telegram = telegram ?: "",
    facebook = facebook ?: "",
    twitter = twitter ?: "",
    instagram = instagram ?: "",
    priority = priority ?: 0
)

/**
 * id and siteId pass through unchanged, and the Site carries only the site id.
 */
fun CategoryTable.getData() = PostCategory(
    id = id,
    name = name ?: Content(),
    description = description ?: Content(),
    site = Site(id = siteId),
)

/**
 * The day is read in the device's default time zone, and a null date becomes 0, the epoch start.
 * That start falls on 31 December 1969 in zones west of UTC.
 */
fun ArticleTable.getData(): Article {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = date ?: 0
    // Calendar months run from 0 to 11, so adding 1 gives a 1-based order. For example, March is 2
    // and is passed as 3.
    val date = Aday(
        year = calendar[Calendar.YEAR],
        month = AMonth.getGrigorianByOrder(calendar[Calendar.MONTH] + 1),
        day = calendar[Calendar.DAY_OF_MONTH],
    )
    // Here date is the local Aday, so the raw millis are read through this.date into time while
    // date takes the calendar-derived day.
    return Article(
        id = id, site = Site(id = siteId),
        category = PostCategory(id = categoryId ?: -1, site = Site(id = siteId)),
        image = image ?: "",
        title = title ?: Content(), body = body ?: Content(), link = link ?: "",
        time = this.date ?: 0, media = media ?: Media(), hits = hits ?: -1,
        date = date
    )
}

/**
 * Builds the day the same way as the article mapping, with id defaulting to -1. Unlike Article, it
 * does not keep the raw millis.
 */
fun NewsTable.getData(): News {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = date ?: 0
    val date = Aday(
        year = calendar[Calendar.YEAR],
        month = AMonth.getGrigorianByOrder(calendar[Calendar.MONTH] + 1),
        day = calendar[Calendar.DAY_OF_MONTH],
    )
    return News(
        id = id ?: -1, title = title ?: Content(), body = body ?: Content(),
        image = image ?: "", date = date
    )
}
