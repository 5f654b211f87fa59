package uz.islom.model.entity.db

/**
 * Every field is optional; equality compares all seven properties, nulls included.
 */
data class OfferTable(

    val id: Long? = null,

    val size: Float? = null,

    val mark: Float? = null,

    val image: String? = null,

    val title: String? = null,

    val subtitle: String? = null,

    val url: String? = null

) : BaseTable
