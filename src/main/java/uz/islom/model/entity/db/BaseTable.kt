/*
 * Marker type that every table entity here implements, making each Serializable.
 */
package uz.islom.model.entity.db

import java.io.Serializable

interface BaseTable : Serializable
