/*
 * Pairs a data string with an optional message and an enabled flag that is off by default.
 */
package uz.islom.model.entity.data

data class IslamicService(
    val data: String,
    val message: Content? = null,
    val enabled: Boolean = false
)
