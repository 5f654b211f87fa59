/*
 * Turns a File into a content Uri under a fixed provider authority, with the whole path encoded as
 * a single segment.
 */
package uz.islom.media.extensions

import android.content.ContentResolver
import android.net.Uri
import java.io.File

private const val authority = "uz.islom.media.library.provider"
fun File.asAlbumArtContentUri(): Uri {
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority(authority)
        .appendPath(this.path)
        .build()
}
