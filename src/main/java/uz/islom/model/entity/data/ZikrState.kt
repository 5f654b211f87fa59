package uz.islom.model.entity.data

/**
 * Counter state of the tasbih screen: progress within the round of max, the total count, the
 * chosen reaction, and whether the state was just loaded.
 */
data class ZikrState(
    val progress: Int,
    val max: Int,
    val all: Int,
    val reaction: Int,
    val isInitial: Boolean
)
