/*
 * Serializable page record; defaults are number -1, count 100, isNewSurah false.
 */
package uz.islom.model.entity.data

import java.io.Serializable

data class Page(
    val number: Int = -1,
    val count: Int = 100,
    val isNewSurah: Boolean = false
): Serializable
