/*
 * Opens an asset file at a fixed path as a buffered text reader.
 */
package uz.islom.data

import android.content.Context
import java.io.BufferedReader

internal class AssetReader(
    private val manager: PrayingTimesManager,
    private val path: String
) : (Context) -> BufferedReader {
    override fun invoke(it: Context): BufferedReader {
        // Reads through the manager's context and ignores the Context argument; the caller must
        // close the returned reader.
        return manager.context.assets.open(path).bufferedReader()
    }
}
