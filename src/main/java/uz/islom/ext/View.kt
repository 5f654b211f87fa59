/*
 * Small Android view helpers for dp and sp conversion, screen-based item sizes, hiding the
 * keyboard, alpha colours and Glide image loading. The size helpers all build on dp and
 * getMinScreenSize or screenWidth, so they follow the display density and the screen's pixel
 * sides.
 */
package uz.islom.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.min
import kotlin.math.roundToInt

const val full = ViewGroup.LayoutParams.MATCH_PARENT

const val wrap = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Falls back to a new View when nothing has focus, so there is always a view whose window token
 * can be passed.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: View(this)
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.dp(value: Int) = resources.dp(value)

fun Context.dp(value: Int) = resources.dp(value)

fun Fragment.dp(value: Int) = resources.dp(value)

/**
 * toInt truncates: 16 dp at density 2.625 gives 42, and 1 dp at density 1.5 gives 1.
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
 * The shorter side minus 64 dp, split in three: 1080 px at density 3 gives (1080 − 192) / 3 = 296,
 * and siteSize takes 90% of that, 266.
 */
fun Context.functionSize(): Int {
    return (getMinScreenSize() - dp(64)) / 3
}

fun Context.siteSize(): Int {
    return (functionSize() * 0.9).toInt()
}

/**
 * Four columns after removing 80 dp: (1080 − 240) / 4 = 210 at density 3.
 */
fun Context.linkSize(): Int {
    return (getMinScreenSize() - dp(80)) / 4
}

/**
 * Unlike dp, this keeps the Float and follows the user's font scale.
 */
fun View.sp(value: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics
)

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

/**
 * Half the width less 16 dp, plus 4 dp: 1080 px at density 3 gives 540 − 48 + 12 = 504.
 */
fun Context.headerSize(): Int {
    return (screenWidth() / 2 - dp(16)) + dp(4)
}

/**
 * The same colour with its alpha replaced: 0.7f gives alpha 179.
 */
fun Int.getColorWithAlpha(alpha: Float): Int =
    Color.argb((alpha * 255).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

/**
 * Loads the image through Glide, showing the placeholder (0: none) meanwhile; onLoaded runs once
 * the image is ready, not on a failed load.
 */
fun ImageView.loadFromUrl(url: String, placeholder: Int = 0, onLoaded: () -> Unit = {}) {
    Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .listener(object : RequestListener<Drawable> {
            // Returning false in both callbacks lets Glide go on to put the loaded drawable, or
            // its failure handling, into the view itself.
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
            ) = false

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                onLoaded()
                return false
            }
        })
        .into(this)
}
