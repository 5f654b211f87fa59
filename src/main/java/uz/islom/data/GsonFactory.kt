/*
 * Builds a fresh Gson with default settings on every call.
 */
package uz.islom.data

import com.google.gson.Gson

internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
