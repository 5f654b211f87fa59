/*
 * Stand-in for the Photon geocoder ({server}geocoder/, uz.islom.model.api.GeocodingApi):
 * "api" (search) and "reverse", answering GeoJSON FeatureCollections in Photon's shape from the
 * places in stubs/server/data/places.json.
 */
package uz.islom.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Geocoder {

    fun handle(call: Call, path: String) {
        when (path) {
            "api" -> search(call)
            "reverse" -> reverse(call)
            else -> call.error(404, "no such endpoint")
        }
    }

    /** Places whose name in any language matches q: prefix matches first, then nearest to lat/lon. */
    private fun search(call: Call) {
        val q = call.query["q"]?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
            ?: return call.error(400, "missing q")
        val lat = call.double("lat")
        val lon = call.double("lon")
        // Only one osm_tag is honoured here, whereas Photon accepts the parameter several times.
        val tags = call.query["osm_tag"]?.let { listOf(it) } ?: emptyList()
        val found = Records.list("places.json")
            .filter { place -> names(place).any { q in it } && tags.all { tagMatches(place, it) } }
            .sortedWith(compareBy<JsonObject> { place -> if (names(place).any { it.startsWith(q) }) 0 else 1 }
                .thenBy { if (lat != null && lon != null) distanceKm(lat, lon, it.double("lat"), it.double("lon")) else 0.0 })
            .take(call.int("limit") ?: 15)
        call.json(collection(found, call.query["lang"]))
    }

    /** Places within radius km of lat/lon that pass query_string_filter, nearest first. */
    private fun reverse(call: Call) {
        val lat = call.double("lat") ?: return call.error(400, "missing lat")
        val lon = call.double("lon") ?: return call.error(400, "missing lon")
        val radius = call.double("radius")
        val filters = call.query["query_string_filter"]?.split(" AND ")?.map { it.trim() } ?: emptyList()
        val found = Records.list("places.json")
            .map { it to distanceKm(lat, lon, it.double("lat"), it.double("lon")) }
            .filter { (place, km) -> (radius == null || km <= radius) && filters.all { filterMatches(place, it) } }
            .sortedBy { it.second }
            .take(call.int("limit") ?: 1)
            .map { it.first }
        call.json(collection(found, call.query["lang"]))
    }

    private fun names(place: JsonObject): List<String> =
        place.getAsJsonObject("name").entrySet().map { it.value.asString.lowercase() }

    /** Photon's osm_tag: "key", "key:value" or ":value", "!" in front to exclude. */
    private fun tagMatches(place: JsonObject, tag: String): Boolean {
        val exclude = tag.startsWith("!")
        val key = tag.removePrefix("!").substringBefore(":")
        // "key:!value" and ":!value" are not read as exclusions here, as Photon reads them, so
        // such a tag matches no place.
        val value = tag.substringAfter(":", "")
        val hit = (key.isEmpty() || place.string("osm_key") == key) && (value.isEmpty() || place.string("osm_value") == value)
        return hit != exclude
    }

    /** One "field:value" term of query_string_filter, on osm_key or osm_value. */
    private fun filterMatches(place: JsonObject, term: String): Boolean {
        val field = term.substringBefore(":")
        val value = term.substringAfter(":")
        return when (field) {
            "osm_key", "osm_value" -> place.string(field) == value
            else -> true
        }
    }

    private fun collection(places: List<JsonObject>, lang: String?) = JsonObject().apply {
        addProperty("type", "FeatureCollection")
        add("features", JsonArray().apply { places.forEach { add(feature(it, lang)) } })
    }

    /**
     * Every place is a settlement, and Photon gives a settlement node the town it lies in as its
     * city, so city repeats the name.
     */
    private fun feature(place: JsonObject, lang: String?) = JsonObject().apply {
        addProperty("type", "Feature")
        add("geometry", JsonObject().apply {
            addProperty("type", "Point")
            add("coordinates", JsonArray().apply { add(place.double("lon")); add(place.double("lat")) })
        })
        add("properties", JsonObject().apply {
            addProperty("osm_type", "N")
            addProperty("osm_id", place.long("osm_id"))
            addProperty("osm_key", place.string("osm_key"))
            addProperty("osm_value", place.string("osm_value"))
            addProperty("type", place.string("osm_value"))
            addProperty("countrycode", place.string("countrycode"))
            addProperty("name", localized(place, "name", lang))
            addProperty("city", localized(place, "name", lang))
            localized(place, "county", lang)?.let { addProperty("county", it) }
            addProperty("state", localized(place, "state", lang))
            addProperty("country", localized(place, "country", lang))
        })
    }

    private fun localized(place: JsonObject, field: String, lang: String?): String? {
        val names = place.getAsJsonObject(field) ?: return null
        return (lang?.let { names.string(it) }) ?: names.string("default")
    }
}
