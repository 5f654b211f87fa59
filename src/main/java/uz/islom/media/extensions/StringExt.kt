package uz.islom.media.extensions

import android.net.Uri

/**
 * A missing string gives the empty uri.
 */
fun String?.toUri(): Uri = this?.let { Uri.parse(it) } ?: Uri.EMPTY
