/*
 * The Gregorian months numbered 1 to 12, with stepping that wraps around the year.
 */
package uz.islom.domain.entity

enum class GregorianMonth(val order: Int) {
    JANUARY(1),
    FEBRUARY(2),
    MARCH(3),
    APRIL(4),
    MAY(5),
    JUNE(6),
    JULY(7),
    AUGUST(8),
    SEPTEMBER(9),
    OCTOBER(10),
    NOVEMBER(11),
    DECEMBER(12);

    fun prev(): GregorianMonth {
        // JANUARY (1) steps back to DECEMBER (12).
        return getByOrder(if (order == 1) 12 else order - 1)
    }

    fun next(): GregorianMonth {
        return getByOrder(if (order == 12) 1 else order + 1)
    }

    companion object {
        fun getByOrder(order: Int): GregorianMonth {
            // Linear lookup by number; any order outside 1 to 12, such as 0 or 13, falls back to
            // JANUARY.
            return values().firstOrNull { it.order == order } ?: JANUARY
        }
    }
}
