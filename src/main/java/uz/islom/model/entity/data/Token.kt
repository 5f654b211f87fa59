package uz.islom.model.entity.data

/**
 * The device id and token the server hands out in answer to the device registration; the same
 * shape carries the Firebase token up.
 */
data class Token(
    val id: Long,
    val token: String
)
