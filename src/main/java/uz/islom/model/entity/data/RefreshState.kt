/*
 * Three outcomes of a refresh: running, failed or succeeded.
 */
package uz.islom.model.entity.data

enum class RefreshState {
    REFRESHING,
    ERROR,
    SUCCESS
}
