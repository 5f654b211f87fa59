/*
 * Extension helpers for views, fragments and contexts that resolve colours, drawables (optionally
 * tinted) and fonts from resource ids. The view and fragment overloads only forward to the Context
 * versions, so all lookups share one path. Vector drawables are rendered into ARGB bitmaps to make
 * map marker icons, and a resource id can be turned into an android.resource URI.
 */
package uz.islom.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun View.colour(res: Int) = context.colour(res)

fun Fragment.colour(res: Int) = requireContext().colour(res)

fun Context.colour(res: Int) = ContextCompat.getColor(this, res)

/**
 * Keeps only the low 24 RGB bits, so alpha is dropped: 0xFF112233 masks to 0x112233 and prints
 * "#112233".
 */
fun Int.colour() = String.format("#%06X", 0xFFFFFF and this)

fun View.drawable(res: Int) = context.drawable(res)

fun Fragment.drawable(res: Int) = requireContext().drawable(res)

fun Context.drawable(res: Int) = AppCompatResources.getDrawable(this, res)

fun Fragment.drawable(res: Int, tintColor: Int) = requireContext().drawable(res, tintColor)

fun View.drawable(res: Int, tintColor: Int) = context.drawable(res, tintColor)

/**
 * Throws if the resource cannot be loaded. The drawable is wrapped before tinting so the tint goes
 * through DrawableCompat.
 */
fun Context.drawable(res: Int, tintColor: Int) = AppCompatResources.getDrawable(this, res)!!
    .let { DrawableCompat.wrap(it) }
    .also { DrawableCompat.setTint(it, tintColor) }

/**
 * Returns null only when the drawable is missing. setBounds must run before draw, or nothing lands
 * on the bitmap. Bitmap.createBitmap throws for drawables with no positive intrinsic size.
 */
fun Context.bitmapDescriptorFromVector(vectorResId: Int): BitmapDescriptor? {
    return ContextCompat.getDrawable(this, vectorResId)?.run {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        val bitmap = Bitmap.createBitmap(this.intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

/**
 * Same rendering as the Context version, but for an already loaded drawable, so it never returns
 * null.
 */
fun Drawable.bitmapDescriptorFromVector(): BitmapDescriptor {
    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun View.font(res: Int): Typeface? {
    return ResourcesCompat.getFont(context, res)
}

/**
 * Puts the resource id itself in the URI path under this package name.
 */
val Int.rawFile: Uri get() = Uri.parse("android.resource://uz.islom/${this}")
