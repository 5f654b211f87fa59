/*
 * Formats byte counts as megabytes with one decimal and a '.' separator in any locale (1572864
 * gives "1.5"), and milliseconds as mm:ss text.
 */
package uz.islom.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import uz.android.utils.misc.orZero

fun Long.toMb(): String = formatter.format(this.toDouble() / 1024.0 / 1024.0)

/**
 * 125000 ms gives 125 s and "02:05"; minutes are not wrapped at an hour, so 3725 s gives "62:05".
 */
fun Int?.toMediaDuration(): String {
    val totalSecond = (this.orZero() / 1000)
    val minutes = (totalSecond / 60).toString().padStart(2, '0')
    val seconds = (totalSecond % 60).toString().padStart(2, '0')
    return "$minutes:$seconds"
}

private val formatter = run {
    val format = DecimalFormat("0.0")
    val symbols = DecimalFormatSymbols().apply {
        decimalSeparator = '.'
    }
    format.decimalFormatSymbols = symbols
    return@run format
}
