/*
 * Marks the stage a data load is in: loading, failed, empty or loaded.
 */
package uz.islom.model.entity.data

enum class DataState {
    LOADING,
    ERROR,
    EMPTY,
    SUCCESS
}
