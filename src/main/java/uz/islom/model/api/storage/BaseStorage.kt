/*
 * Marker interface with no members, implemented by this package's file caches.
 */
package uz.islom.model.api.storage

interface BaseStorage
