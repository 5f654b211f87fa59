/*
 * Holds an offer's id, size and mark numbers, image, text and link, all defaulted.
 */
package uz.islom.model.entity.data

data class Offer(
    val id: Long = -1,
    val size: Float = 3.0f,
    val mark: Float = 4.0f,
    val image: String = "",
    val title: String = "",
    val subtitle: String = "",
    val url: String = ""
)
