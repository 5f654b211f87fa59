package uz.android.utils.misc

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * The Gson type of a List of [type], for reading JSON arrays.
 */
fun <T : Any> collectionTypeOf(type: KClass<T>): Type = TypeToken.getParameterized(List::class.java, type.java).type

/**
 * Null reads as zero; any other value is returned unchanged.
 */
fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L
