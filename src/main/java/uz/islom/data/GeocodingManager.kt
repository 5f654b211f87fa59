/*
 * Declares a manager that adds no members to BaseManager.
 */
package uz.islom.data

class GeocodingManager : BaseManager()
