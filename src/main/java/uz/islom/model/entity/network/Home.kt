/*
 * Network model holding an integer adjustment and a list of NewsTable rows.
 */
package uz.islom.model.entity.network

import uz.islom.model.entity.db.NewsTable

data class Home(
    val adjustment: Int,
    val news: List<NewsTable>
)
