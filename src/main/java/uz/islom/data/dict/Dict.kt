/*
 * One language's translations by Key id; missing entries read as empty strings.
 */
package uz.islom.data.dict

data class Dict(
    val langCode: String = "",
    val strings: LinkedHashMap<String, String> = linkedMapOf()
) {
    operator fun get(key: Key): String {
        return strings[key.id].orEmpty()
    }
}
