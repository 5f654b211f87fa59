/*
 * Gson adapter that turns a GregorianDate into one "year.MM.dd" string and parses that string
 * back.
 */
package uz.islom.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import java.lang.reflect.Type

class GregorianDateAdapter : JsonSerializer<GregorianDate>, JsonDeserializer<GregorianDate> {

    override fun serialize(
        src: GregorianDate?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source falls back to 1970, month order 1 and day 1, giving "1970.01.01".
        var year = "${src?.year ?: 1970}."
        // Single digits get a leading zero: year 2024, month order 3, day 7 produce "2024.03.07".
        val month = (src?.month?.order ?: 1).toString().let {
            if (it.length == 1) "0$it" else it
        }
        year += "$month."
        val day = (src?.day ?: 1).toString().let {
            if (it.length == 1) "0$it" else it
        }
        year += day
        return JsonPrimitive(year)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GregorianDate {
        // For example, "2024.03.07" becomes [2024, 3, 7], with one leading zero dropped from each
        // part. Input with fewer than three numeric parts throws instead of returning a date.
        val date = (json?.asString ?: "").split(".").map {
            if (it.startsWith("0")) it.substring(1).toInt() else it.toInt()
        }
        return GregorianDate(date[0], GregorianMonth.getByOrder(date[1]), date[2])
    }

}
