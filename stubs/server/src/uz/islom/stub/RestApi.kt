/*
 * Stand-in for the app's REST server ({server}api/): the interfaces in uz.islom.model.api.network
 * (all but EveryAyahApi), TvApi and the mosque search whose URL the "mosque" service entry gives.
 * Device auth: POST client/device hands out a token; every other call needs
 * "Authorization: Bearer <token>" and gets 401 without a known one.
 */
package uz.islom.stub

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object RestApi {

    /** A registered device: the server's id for it and its current token. */
    class Device(val id: Long, val uid: String, val token: String, @Volatile var firebaseToken: String)

    /** Devices by uid (the Device body's "build" field). */
    val devices = ConcurrentHashMap<String, Device>()
    private val nextId = AtomicLong(1)

    /** Mosques farther than this from the asked point are left out. */
    private const val MOSQUE_RADIUS_KM = 50.0

    fun handle(call: Call, path: String) {
        if (call.method == "POST" && path == "client/device") return registerDevice(call)
        val device = call.header("Authorization")?.removePrefix("Bearer ")?.let { token ->
            devices.values.firstOrNull { it.token == token }
        } ?: return call.error(401, "missing or unknown device token")

        if (call.method == "PUT" && path == "client/firebase") {
            device.firebaseToken = Call.gson.fromJson(call.body(), JsonObject::class.java).string("token") ?: ""
            return call.json(true)
        }
        if (call.method != "GET") return call.error(405, "method not allowed")

        when (path) {
            "about" -> call.json(Records.obj("about.json"))
            "home" -> home(call)
            "client/location" -> location(call)
            "service" -> service(call)
            "tvs" -> call.json(Records.list("tvs.json").map { it.pick("id", "image", "url", "isActive").withServer(call.base) })
            "mosques" -> mosques(call)

            "post/sites" -> call.json(Records.list("sites.json").sortedBy { it.int("priority") }.page(call))
            "post/site" -> one(call, Records.list("sites.json").firstOrNull { it.long("id") == call.long("id") })
            "post/categories" -> call.json(Records.list("categories.json").filter { it.long("siteId") == call.long("siteId") }.page(call))
            "post/category" -> one(call, Records.list("categories.json")
                .firstOrNull { it.long("siteId") == call.long("siteId") && it.long("id") == call.long("id") })
            "post/articles" -> articles(call)
            "post/article" -> one(call, Records.list("articles.json")
                .firstOrNull { it.long("siteId") == call.long("siteId") && it.long("id") == call.long("id") })

            "newslist" -> call.json(Records.list("news.json").sortedByDescending { it.long("date") }.page(call))
            "news" -> one(call, Records.list("news.json").firstOrNull { it.long("id") == call.long("id") })
            "offers" -> call.json(Records.list("offers.json").page(call))
            "asmaulhusnas" -> call.json(Records.list("asma.json").sortedBy { it.long("number") }.page(call))
            "duas" -> call.json(Records.list("duas.json").page(call))
            "time/holidays" -> call.json(Records.list("holidays.json").page(call))
            "time/methods" -> call.json(Records.list("methods.json").page(call))
            "time/method" -> one(call, Records.list("methods.json").firstOrNull { it.int("id") == call.int("id") })

            "quran/surahs" -> call.json(Records.list("surahs.json").sortedBy { it.int("number") }.page(call))
            "quran/surah" -> one(call, Records.list("surahs.json").firstOrNull { it.int("number") == call.int("number") })
            "quran/juzs" -> call.json(Records.list("juzs.json").sortedBy { it.int("number") }.page(call))
            "quran/pages" -> call.json(Records.list("pages.json").sortedBy { it.int("number") }.page(call))
            "quran/ayah" -> one(call, Records.list("ayahs.json").firstOrNull { it.int("id") == call.int("id") })
            "quran/ayahs" -> ayahs(call)
            else -> call.error(404, "no such endpoint")
        }
    }

    private fun one(call: Call, record: JsonObject?) =
        if (record == null) call.error(404, "not found") else call.json(record)

    /** A new token for the device each time it registers; the id stays with its uid. */
    private fun registerDevice(call: Call) {
        val body = Call.gson.fromJson(call.body(), JsonObject::class.java)
            ?: return call.error(400, "missing device")
        val uid = body.string("build") ?: return call.error(400, "missing device uid")
        val device = devices.compute(uid) { _, old ->
            Device(old?.id ?: nextId.getAndIncrement(), uid, UUID.randomUUID().toString(), body.string("firebaseToken") ?: "")
        }!!
        call.json(JsonObject().apply {
            addProperty("id", device.id)
            addProperty("token", device.token)
        })
    }

    /** The day adjustment and the news published after the asked date. */
    private fun home(call: Call) {
        val after = call.long("date") ?: 0L
        val home = Records.obj("home.json")
        call.json(JsonObject().apply {
            add("adjustment", home.get("adjustment"))
            add("news", Call.gson.toJsonTree(Records.list("news.json")
                .filter { (it.long("date") ?: 0L) > after }
                .sortedByDescending { it.long("date") }))
        })
    }

    /** The nearest place of the geocoder's list, as City {city}. */
    private fun location(call: Call) {
        val lat = call.double("lat") ?: return call.error(400, "missing lat")
        val lng = call.double("lng") ?: return call.error(400, "missing lng")
        val place = Records.list("places.json")
            .minByOrNull { distanceKm(lat, lng, it.double("lat"), it.double("lon")) }
            ?: return call.error(404, "no place")
        call.json(mapOf("city" to place.getAsJsonObject("name").string("default")))
    }

    /** A service entry by id or by name, as IslamicService {data, message, enabled}. */
    private fun service(call: Call) {
        val id = call.int("id")
        val name = call.query["name"]
        val record = Records.list("services.json").firstOrNull {
            (id != null && it.int("id") == id) || (name != null && it.string("name") == name)
        } ?: return call.error(404, "no such service")
        call.json(record.pick("data", "message", "enabled").withServer(call.base))
    }

    /** Mosques near the asked point, nearest first, with their distance in km. */
    private fun mosques(call: Call) {
        val lat = call.double("lat") ?: return call.error(400, "missing lat")
        val lon = call.double("lon") ?: return call.error(400, "missing lon")
        call.json(Records.list("mosques.json")
            .map { m -> m.deepCopy().apply { addProperty("distance", distanceKm(lat, lon, m.double("latitude"), m.double("longitude"))) } }
            .filter { it.double("distance") <= MOSQUE_RADIUS_KM }
            .sortedBy { it.double("distance") })
    }

    /**
     * Articles of one site and category, newest first: older than startDate (paging back) or newer
     * than endDate (refresh), then windowed by size and offset.
     */
    private fun articles(call: Call) {
        val siteId = call.long("siteId")
        val categoryId = call.long("categoryId")
        val before = call.long("startDate")
        val after = call.long("endDate")
        call.json(Records.list("articles.json")
            .filter { it.long("siteId") == siteId && it.long("categoryId") == categoryId }
            .filter { a -> val date = a.long("date") ?: 0L; (before == null || date < before) && (after == null || date > after) }
            .sortedByDescending { it.long("date") }
            .page(call))
    }

    /** Ayahs of one juz, surah or page, in Quran order, windowed by size and offset. */
    private fun ayahs(call: Call) {
        val field = listOf("juz", "surah", "page").firstOrNull { call.query.containsKey(it) }
            ?: return call.error(400, "one of juz, surah, page is needed")
        val value = call.int(field)
        call.json(Records.list("ayahs.json").filter { it.int(field) == value }.sortedBy { it.int("id") }.page(call))
    }
}
