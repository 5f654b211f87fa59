/*
 * Serializable counts for five prayers plus vitr, each defaulting to zero.
 */
package uz.islom.model.entity.data

import java.io.Serializable

data class Qaza(
    val fajr: Int = 0,
    val dhuhr: Int = 0,
    val asr: Int = 0,
    val maghrib: Int = 0,
    val isha: Int = 0,
    val vitr: Int = 0
): Serializable
