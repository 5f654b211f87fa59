/*
 * An empty interface with no members, so implementing it adds no behavior.
 */
package uz.islom.model.api.preference

interface BasePreference {
}
