/*
 * Gson adapter that writes a HijriDate as a "year.MM.dd" string and parses it back by month order.
 */
package uz.islom.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import java.lang.reflect.Type

class HijriDateAdapter : JsonSerializer<HijriDate>, JsonDeserializer<HijriDate> {

    override fun serialize(
        src: HijriDate?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source falls back to 1400, month order 1 and day 1, giving "1400.01.01".
        var year = "${src?.year ?: 1400}."
        val month = (src?.month?.order ?: 1).toString().let {
            if (it.length == 1) "0$it" else it
        }
        // For example, year 1445, month order 9 and day 1 give "1445.09.01".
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
    ): HijriDate {
        // "1445.09.01" becomes [1445, 9, 1]. Non-numeric or short input throws rather than
        // returning a date.
        val date = (json?.asString ?: "").split(".").map {
            if (it.startsWith("0")) it.substring(1).toInt() else it.toInt()
        }
        return HijriDate(date[0], HijriMonth.getByOrder(date[1]), date[2])
    }

}
