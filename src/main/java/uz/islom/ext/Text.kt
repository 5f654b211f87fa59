/*
 * Formatting helpers that turn model data into display text. Ayahs get numbering strings and one
 * clickable, styled spannable per list. Durations in milliseconds become clock strings. Day counts
 * and Gregorian and Hijri dates become localized text, with every word taken from the Lang object.
 */
package uz.islom.ext

import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.view.View
import uz.islom.UpdatesCenter
import uz.islom.model.entity.data.AWeek
import uz.islom.model.entity.data.Aday
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Lang
import uz.islom.ui.view.TypefaceSpan

/**
 * Ayah number 0 counts as unnumbered and gives an empty string. toMeaning and toAyahNumber treat 0
 * the same way.
 */
fun Ayah.toAyahNumberFormat(lang: Lang) = when (number) {
    0 -> ""
    else -> lang.quran.ayahNumberFormat.format(number)
}

fun String.toMeaning(number: Int) = if (number != 0) "$number. $this" else this

/**
 * Negative numbers also give an empty string.
 */
fun Int.toAyahNumber() = if (this > 0) "$this" else ""

/**
 * Joins all ayah codes with no separator and tracks each ayah's range while styling it. For codes
 * "ab" and "cde" the ranges are [0,2) and [2,5).
 */
fun List<Ayah>.toSpan(
    unPlayingTextColor: Int,
    playingTextColor: Int,
    unPlayingBgColor: Int,
    playingBgColor: Int,
    clickAction: (ayah: Ayah) -> Unit
) = SpannableStringBuilder(joinToString("") { it.code }).apply {
    var start = 0
    this@toSpan.forEach { ayah ->
        val end = start + ayah.code.length
        // Playing state is read once, when the span is built. The colours are captured, so the
        // text must be rebuilt when playback changes.
        val color = if (with(UpdatesCenter) { ayah.isPlaying() }) playingTextColor else unPlayingTextColor
        val bgColor = if (with(UpdatesCenter) { ayah.isPlaying() }) playingBgColor else unPlayingBgColor
        setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // Hides the link underline that ClickableSpan normally draws.
                    ds.isUnderlineText = false
                    ds.bgColor = bgColor
                    ds.color = color
                }

                override fun onClick(view: View) {
                    clickAction(ayah)
                }
            },
            start,
            end,
            SPAN_INCLUSIVE_EXCLUSIVE
        )

        // A typeface span is added only when the font has a file path.
        ayah.font.file?.let { s ->
            Typeface.createFromFile(s)?.let {
                setSpan(
                    TypefaceSpan(it),
                    start,
                    end,
                    SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Pages -1 to 2 are shown with a larger text size
        when (ayah.font.page) {
            -1, 0, 1, 2 -> {
                // The true flag makes 32 a size in dp, not pixels.
                setSpan(
                    AbsoluteSizeSpan(32, true),
                    start,
                    end,
                    SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            else -> {
                setSpan(
                    AbsoluteSizeSpan(24, true),
                    start,
                    end,
                    SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Centres each ayah's range on its own.
        setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
            start,
            end,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The next ayah starts where this one ends, which keeps every range in step with the
        // joined text.
        start = end
    }
}

/**
 * Splits into days, hours, minutes and seconds, padding each to two digits. Leftover milliseconds
 * are dropped. 3725000 gives "01:02:05". 90061000 is one day, one hour, one minute and one second,
 * giving "01:01:01:01". The day field appears only when it is above zero.
 */
fun Long.milliseconds2formattedTime(): String {
    val millisPerDay = 86400000L
    val millisPerHour = 3600000L
    val millisPerMinute = 60000L
    val tDays = this / millisPerDay
    val dayRest = this - tDays * millisPerDay
    val tHours = dayRest / millisPerHour
    val hourRest = dayRest - tHours * millisPerHour
    val tMin = hourRest / millisPerMinute
    val tSec = (hourRest - tMin * millisPerMinute) / 1000
    val pSec = if (tSec >= 10L) "$tSec" else "0$tSec"
    val pMin = "${if (tMin >= 10L) "$tMin" else "0$tMin"}:$pSec"
    val pHours = if (tHours >= 10L) "$tHours" else "0$tHours"
    val pDays = if (tDays >= 10L) "$tDays" else "0$tDays"
    val result = "$pHours:$pMin"
    return if (tDays > 0) "$pDays:$result" else result
}

/**
 * Negative counts give null, 0 gives the "today" text, and positive counts go through the format
 * string.
 */
fun Int.daysLeft(lang: Lang) = when {
    this < 0 -> null
    this == 0 -> lang.feature.today
    else -> lang.feature.holidayLeftFormat.format(this)
}

/**
 * Uses the full weekday name and the short month name. The Hijri version below swaps these, using
 * the short weekday and the full month.
 */
fun grigorianDateTimeToTextWithWeek(
    aWeek: AWeek,
    aday: Aday,
    lang: Lang
) = "%s, %d %s".format(aWeek.full.getText(lang), aday.day, aday.month.short.getText(lang))

fun hijriDateTimeToTextWithWeek(
    aWeek: AWeek,
    aday: Aday,
    lang: Lang
) = "%s, %d %s".format(aWeek.short.getText(lang), aday.day, aday.month.full.getText(lang))

/**
 * Day, full month name and year with no comma. The Hijri version below puts a comma before the
 * year.
 */
fun grigorianDateToText(
    aday: Aday,
    lang: Lang
) = "%d %s %d".format(aday.day, aday.month.full.getText(lang), aday.year)

fun hijriDateTimeToText(
    aday: Aday,
    lang: Lang
) = "%d %s, %d".format(aday.day, aday.month.full.getText(lang), aday.year)
