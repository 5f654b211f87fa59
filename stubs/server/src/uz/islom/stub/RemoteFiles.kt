/*
 * Stand-in for the app's file hosts: the remote file host ({server}files/: Quran page fonts,
 * per-ayah recitations, images, the radio stream and TV channel pages), the EveryAyah recitation
 * host ({server}everyayah/, EveryAyahApi) and the host of date-mapping.json ({server}github/,
 * GithubDataApi). Recitations and the radio stream are short tones made here as WAV, images are
 * solid-colour PNGs made here, the page font is stubs/server/data/fonts/quran-page.ttf.
 */
package uz.islom.stub

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.chrono.HijrahChronology
import java.time.temporal.ChronoField
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

object RemoteFiles {

    private const val QURAN_PAGES = 604
    private const val ICY_METAINT = 8192
    private val DATE_MAPPING_FIRST: LocalDate = LocalDate.of(2020, 1, 1)
    private val DATE_MAPPING_LAST: LocalDate = LocalDate.of(2035, 12, 31)

    private val ttf = Regex("quran/font/([^/]+)/(\\d+)\\.ttf")
    private val audio = Regex("quran/audio/([^/]+)/(\\d+)/(\\d+)\\.mp3")
    private val pageImage = Regex("quran/image/(\\d+)\\.png")
    private val tvPage = Regex("tv/(\\d+)\\.html")
    private val everyAyahAudio = Regex("data/([^/]+)/(\\d{3})(\\d{3})\\.mp3")
    private val everyAyahZip = Regex("data/([^/]+)/zips/(\\d{3})\\.zip")

    fun files(call: Call, path: String) {
        ttf.matchEntire(path)?.let { m ->
            val page = m.groupValues[2].toInt()
            return if (page in 1..QURAN_PAGES) call.send(200, "font/ttf", Records.bytes("fonts/quran-page.ttf"))
            else call.error(404, "no such page")
        }
        audio.matchEntire(path)?.let { m -> return ayahAudio(call, m.groupValues[2].toInt(), m.groupValues[3].toInt()) }
        pageImage.matchEntire(path)?.let { m ->
            val page = m.groupValues[1].toInt()
            return if (page in 1..QURAN_PAGES) call.send(200, "image/png", png(path, 120, 180))
            else call.error(404, "no such page")
        }
        tvPage.matchEntire(path)?.let { m -> return tvChannelPage(call, m.groupValues[1].toLong()) }
        if (path.startsWith("images/") && path.length > "images/".length) return call.send(200, "image/png", png(path, 64, 64))
        if (path == "radio/live") return radio(call)
        call.error(404, "no such file")
    }

    fun everyAyah(call: Call, path: String) {
        // Ayahs, alone or in a zip, are WAV data under .mp3 names, unlike EveryAyah's MP3 files.
        everyAyahAudio.matchEntire(path)?.let { m -> return ayahAudio(call, m.groupValues[2].toInt(), m.groupValues[3].toInt()) }
        everyAyahZip.matchEntire(path)?.let { m ->
            val surah = m.groupValues[2].toInt()
            val count = ayahCount(surah) ?: return call.error(404, "no such surah")
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use { out ->
                for (ayah in 1..count) {
                    out.putNextEntry(ZipEntry("%03d%03d.mp3".format(surah, ayah)))
                    out.write(tone(1.0, toneHz(surah, ayah)))
                    out.closeEntry()
                }
            }
            return call.send(200, "application/zip", zip.toByteArray())
        }
        call.error(404, "no such file")
    }

    /**
     * date-mapping.json: {gregorian, hijri} for the first day of each Hijri month, both as "yyyy.MM.dd", by the JDK's
     * Hijrah calendar, as the app's bundled date_mapping.json; or the file that the system property
     * uz.islom.stub.date_mapping names, when set.
     */
    fun github(call: Call, path: String) {
        if (path != "date-mapping.json") return call.error(404, "no such file")
        System.getProperty("uz.islom.stub.date_mapping")?.let { return call.send(200, "application/json", java.io.File(it).readBytes()) }
        val days = generateSequence(DATE_MAPPING_FIRST) { it.plusDays(1) }.takeWhile { !it.isAfter(DATE_MAPPING_LAST) }
            .filter { HijrahChronology.INSTANCE.date(it).get(ChronoField.DAY_OF_MONTH) == 1 }
            .map { day ->
                val hijri = HijrahChronology.INSTANCE.date(day)
                mapOf(
                    "gregorian" to "%04d.%02d.%02d".format(day.year, day.monthValue, day.dayOfMonth),
                    "hijri" to "%04d.%02d.%02d".format(
                        hijri.get(ChronoField.YEAR), hijri.get(ChronoField.MONTH_OF_YEAR), hijri.get(ChronoField.DAY_OF_MONTH)
                    )
                )
            }.toList()
        call.json(days)
    }

    private fun ayahCount(surah: Int): Int? =
        Records.list("surahs.json").firstOrNull { it.int("number") == surah }?.int("count")

    /** A one-second tone for an ayah of a surah held in the records. */
    private fun ayahAudio(call: Call, surah: Int, ayah: Int) {
        val count = ayahCount(surah) ?: return call.error(404, "no such surah")
        if (ayah !in 1..count) return call.error(404, "no such ayah")
        call.send(200, "audio/wav", tone(1.0, toneHz(surah, ayah)))
    }

    private fun toneHz(surah: Int, ayah: Int) = 330.0 + 20 * ((surah + ayah) % 12)

    /**
     * The radio service's stream: a minute of tone (a live stream goes on), named by icy-name; a client that sends
     * "Icy-MetaData: 1" gets the service's StreamTitle ("title1;title2") every ICY_METAINT bytes.
     */
    private fun radio(call: Call) {
        val service = Records.list("services.json").firstOrNull { it.string("name") == "radio" }
            ?: return call.error(404, "no radio service")
        val sound = tone(60.0, 440.0)
        val headers = mutableMapOf("icy-name" to (service.string("streamName") ?: ""))
        if (call.header("Icy-MetaData") != "1") return call.send(200, "audio/wav", sound, headers)
        headers["icy-metaint"] = ICY_METAINT.toString()
        val text = "StreamTitle='${service.string("streamTitle") ?: ""}';".toByteArray()
        val blocks = (text.size + 15) / 16
        val out = ByteArrayOutputStream()
        var at = 0
        while (at < sound.size) {
            val n = minOf(ICY_METAINT, sound.size - at)
            out.write(sound, at, n)
            at += n
            if (n == ICY_METAINT) {
                out.write(blocks)
                out.write(text.copyOf(blocks * 16))
            }
        }
        call.send(200, "audio/wav", out.toByteArray(), headers)
    }

    /** A small page standing for the channel's player, which the app shows in an iframe. */
    private fun tvChannelPage(call: Call, id: Long) {
        val channel: JsonObject = Records.list("tvs.json").firstOrNull { it.long("id") == id }
            ?: return call.error(404, "no such channel")
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${channel.string("name")}</title></head>" +
            "<body><h1>${channel.string("name")}</h1></body></html>"
        call.send(200, "text/html; charset=utf-8", html.toByteArray())
    }

    /** Mono 8 kHz 8-bit PCM WAV of a sine tone. */
    private fun tone(seconds: Double, hz: Double): ByteArray {
        val rate = 8000
        val samples = (rate * seconds).toInt()
        val out = ByteArrayOutputStream(44 + samples)
        fun int32(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun int16(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        out.write("RIFF".toByteArray()); int32(36 + samples); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); int32(16); int16(1); int16(1); int32(rate); int32(rate); int16(1); int16(8)
        out.write("data".toByteArray()); int32(samples)
        for (i in 0 until samples) out.write((128 + 60 * sin(2 * PI * hz * i / rate)).toInt())
        return out.toByteArray()
    }

    /** A solid-colour PNG whose colour follows from the name. */
    private fun png(name: String, width: Int, height: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(name.hashCode() and 0xFFFFFF)
        g.fillRect(0, 0, width, height)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
