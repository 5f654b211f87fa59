/*
 * Holds two string constants, inlined at compile time wherever used.
 */
package uz.islom.media.util

object MediaConst {
    const val MEDIA = "media"

    const val RADIO = "radio"
}
