package uz.android.utils.preferences

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in SharedPreferences under [key]; reading a key never written gives [default].
 */
private class PreferenceItem<T>(
    private val read: () -> T,
    private val write: (T) -> Unit
) : ReadWriteProperty<Any?, T> {
    /**
     * Reads the store on every access, so a value written elsewhere under the same key is seen.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read()
    /**
     * apply writes to disk in the background, but the new value can be read at once from this
     * SharedPreferences.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(value)
}

/**
 * The key is read through the lambdas on each access, so two properties with one key share a
 * value.
 */
fun SharedPreferences.int(key: String, default: Int = 0): ReadWriteProperty<Any?, Int> =
    PreferenceItem({ getInt(key, default) }, { edit().putInt(key, it).apply() })

fun SharedPreferences.boolean(key: String, default: Boolean = false): ReadWriteProperty<Any?, Boolean> =
    PreferenceItem({ getBoolean(key, default) }, { edit().putBoolean(key, it).apply() })

/**
 * SharedPreferences holds no double, so the value's bits are kept as a long.
 */
fun SharedPreferences.double(key: String, default: Double = 0.0): ReadWriteProperty<Any?, Double> =
    PreferenceItem(
        { if (contains(key)) Double.fromBits(getLong(key, 0)) else default },
        { edit().putLong(key, it.toRawBits()).apply() }
    )

/**
 * A null from getString is read as default, so the property never gives null.
 */
fun SharedPreferences.string(key: String, default: String = ""): ReadWriteProperty<Any?, String> =
    PreferenceItem({ getString(key, default) ?: default }, { edit().putString(key, it).apply() })
