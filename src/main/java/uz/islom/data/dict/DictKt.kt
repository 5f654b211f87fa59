/*
 * Extends Dict with plural-suffix and {{name}}-placeholder lookups; only the ru locale code
 * changes the plural rules.
 */
@file:JvmName("DictKt")

package uz.islom.data.dict

const val LOCALE_EN = "en"
const val LOCALE_RU = "ru"
const val LOCALE_UZ_CYR = "uz_cyr"
const val LOCALE_UZ_LAT = "uz_lat"

fun Dict.getPlural(key: Key, value: Int): String {
    val pluralType = when {
        langCode == LOCALE_RU -> {
            when {
                value == 1 -> ".one"
                // For ru, 11–19 (e.g. 112) stay plain before the last-digit checks run.
                value % 100 in 11..19 -> ""
                value % 10 == 1 -> ".one"
                value % 10 in 2..4 -> ".few"
                else -> ""
            }
        }
        value == 1 -> ".one"
        value % 10 in 2..4 -> ".few"
        else -> ""
    }

    // Falls back to the unsuffixed key, then to empty.
    return strings[key.id + pluralType] ?: strings[key.id].orEmpty()
}

operator fun Dict.get(key: Key, vararg args: Pair<String, Any>): String {
    var string = this[key]
    // Each {{name}} is replaced in argument order.
    args.forEach { arg ->
        string = string.replace("{{${arg.first}}}", arg.second.toString())
    }
    return string
}
