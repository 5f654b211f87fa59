/*
 * The data of the stand-in servers (StubServer): the JSON records and files kept in
 * stubs/server/data, read from the test classpath (uz/islom/stub/data/).
 */
package uz.islom.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object Records {

    private const val ROOT = "/uz/islom/stub/data/"

    fun bytes(name: String): ByteArray =
        (Records::class.java.getResourceAsStream(ROOT + name) ?: error("missing data file $name")).use { it.readBytes() }

    fun obj(name: String): JsonObject = parse(name).asJsonObject

    fun list(name: String): List<JsonObject> = parse(name).asJsonArray.map { it.asJsonObject }

    private fun parse(name: String): JsonElement = JsonParser.parseString(bytes(name).toString(Charsets.UTF_8))
}

fun JsonObject.long(name: String): Long? = get(name)?.takeUnless { it.isJsonNull }?.asLong
fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt
fun JsonObject.double(name: String): Double = get(name).asDouble
fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

/** A copy holding only the given fields. */
fun JsonObject.pick(vararg names: String): JsonObject =
    JsonObject().also { out -> names.forEach { n -> get(n)?.let { out.add(n, it) } } }

/** A copy with "{server}" in every string replaced by this server's base URL. */
fun JsonElement.withServer(base: String): JsonElement = when {
    isJsonObject -> JsonObject().also { out -> asJsonObject.entrySet().forEach { (k, v) -> out.add(k, v.withServer(base)) } }
    isJsonArray -> JsonArray().also { out -> asJsonArray.forEach { out.add(it.withServer(base)) } }
    isJsonPrimitive && asJsonPrimitive.isString -> JsonPrimitive(asString.replace("{server}", base))
    else -> this
}

/** The window chosen by the request's size and offset (all records when size is absent). */
fun <T> List<T>.page(call: Call): List<T> =
    drop(call.int("offset")?.coerceAtLeast(0) ?: 0).take(call.int("size")?.coerceAtLeast(0) ?: Int.MAX_VALUE)

/** Great-circle distance in kilometres. */
fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}
