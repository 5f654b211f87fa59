package uz.islom.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import kotlin.math.min

const val full = ViewGroup.LayoutParams.MATCH_PARENT

const val wrap = ViewGroup.LayoutParams.WRAP_CONTENT

fun Activity.hideKeyboard() {
    // With nothing focused, a fresh View stands in so windowToken can still be read.
    val view = currentFocus ?: View(this)
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.dp(value: Int) = resources.dp(value)

fun Context.dp(value: Int) = resources.dp(value)

fun Fragment.dp(value: Int) = resources.dp(value)

/**
 * Truncates, so 3 dp at density 1.5 gives 4.5, returned as 4.
 */
fun Resources.dp(value: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), displayMetrics
).toInt()

fun Context.getMinScreenSize(): Int {
    val h = resources.displayMetrics.heightPixels
    val w = resources.displayMetrics.widthPixels
    return min(w, h)
}

/**
 * Fits three cells across the shorter side after 64dp, e.g. 1080 px at density 3: (1080 − 192) / 3
 * = 296.
 */
fun Context.functionSize(): Int {
    return (getMinScreenSize() - dp(64)) / 3
}

fun Context.siteSize(): Int {
    return (functionSize() * 0.9).toInt()
}

fun Context.linkSize(): Int {
    return (getMinScreenSize() - dp(80)) / 4
}

fun View.sp(value: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics
)

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.headerSize(): Int {
    return (screenWidth() / 2 - dp(16)) + dp(4)
}
