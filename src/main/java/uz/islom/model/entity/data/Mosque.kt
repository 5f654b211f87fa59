/*
 * Holds a mosque's id, name, coordinates, optional distance and link, as a BaseTable.
 */
package uz.islom.model.entity.data

import uz.islom.model.entity.db.BaseTable

data class Mosque(val id: Long, val name: String, val latitude: Double, val longitude: Double,
                  val distance: Double?, val url: String?): BaseTable
