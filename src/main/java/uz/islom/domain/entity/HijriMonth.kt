/*
 * The twelve Hijri months numbered 1 to 12, with stepping that wraps around the year.
 */
package uz.islom.domain.entity

enum class HijriMonth(val order: Int) {
    MUHARRAM(1),
    SAFAR(2),
    RABI_AL_AWWAL(3),
    RABI_AL_THANI(4),
    JUMADA_AL_AWWAL(5),
    JUMADA_AL_THANI(6),
    RAJAB(7),
    SHABAN(8),
    RAMADAN(9),
    SHAWWAL(10),
    ZU_AL_QADAH(11),
    ZU_AL_HIJJAH(12);

    fun prev(): HijriMonth {
        return getByOrder(if (order == 1) 12 else order - 1)
    }

    fun next(): HijriMonth {
        // ZU_AL_HIJJAH (12) steps forward to MUHARRAM (1).
        return getByOrder(if (order == 12) 1 else order + 1)
    }

    companion object {
        fun getByOrder(order: Int): HijriMonth {
            // Linear lookup by number; unknown numbers such as 0 or 13 fall back to MUHARRAM
            // instead of failing.
            return values().firstOrNull { it.order == order } ?: MUHARRAM
        }
    }
}
