package uz.android.utils.format

import java.math.BigDecimal

/**
 * The number with at least one digit after the point and no trailing zeros beyond it: 41 as "41.0",
 * 41.3100 as "41.31".
 */
fun BigDecimal.formatWithMinimumFraction(): String {
    // toPlainString is needed because stripTrailingZeros can leave 410 as 4.1E+2.
    val plain = stripTrailingZeros().toPlainString()
    return if (plain.contains('.')) plain else "$plain.0"
}
