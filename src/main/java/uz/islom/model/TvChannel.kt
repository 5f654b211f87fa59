/*
 * Gson maps each JSON key to a nullable field, so an absent key leaves null.
 */
package uz.islom.model

import com.google.gson.annotations.SerializedName

data class TvChannel(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("isActive")
    val isActive: Boolean?
)
