package uz.android.utils.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView

/*
 * Builders for views written as nested blocks: `X { ... }` inside a group's block makes an X, runs
 * the block on it and adds it to that group; `.lparams(width, height) { ... }` then sizes it.
 */

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
/**
 * Both are the platform's special size values, for the width and height of lparams.
 */
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Runs init on view, then adds it to this group with the group's default layout params.
 */
inline fun <T : View> ViewGroup.addChild(view: T, init: T.() -> Unit): T {
    // init runs before the view is added, so during init the view has no parent yet.
    view.init()
    // A view with no layout params gets the group's default ones here.
    addView(view)
    return view
}

/**
 * The root of a tree: made on this context and added to nothing.
 */
inline fun Context.FrameLayout(init: FrameLayout.() -> Unit): FrameLayout = FrameLayout(this).apply(init)

/**
 * The child is made on the group's context, so it takes the group's theme.
 */
inline fun ViewGroup.FrameLayout(init: FrameLayout.() -> Unit): FrameLayout = addChild(FrameLayout(context), init)

inline fun ViewGroup.LinearLayout(init: LinearLayout.() -> Unit): LinearLayout = addChild(LinearLayout(context), init)

inline fun ViewGroup.ScrollView(init: ScrollView.() -> Unit): ScrollView = addChild(ScrollView(context), init)

inline fun ViewGroup.WebView(init: WebView.() -> Unit): WebView = addChild(WebView(context), init)

inline fun ViewGroup.MaterialCardView(init: MaterialCardView.() -> Unit): MaterialCardView =
    addChild(MaterialCardView(context), init)

inline fun ViewGroup.AppCompatImageView(init: AppCompatImageView.() -> Unit): AppCompatImageView =
    addChild(AppCompatImageView(context), init)

/**
 * Sets this view's size, keeping the params its parent made for it, so init may also set margins
 * and gravity. A view with no parent gets plain margin params.
 */
inline fun <T : View> T.lparams(width: Int, height: Int, init: ViewGroup.MarginLayoutParams.() -> Unit = {}): T {
    // Params that are not margin params are replaced by new margin params, and gravity set on
    // those has no effect.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(width, height)
    params.width = width
    params.height = height
    params.init()
    // Assigning the params again makes the view lay out again; changing their fields alone would
    // not.
    layoutParams = params
    return this
}

/**
 * The gravity of a child of a FrameLayout or a LinearLayout; other params have none and ignore it.
 */
var ViewGroup.MarginLayoutParams.gravity: Int
    get() = when (this) {
        is FrameLayout.LayoutParams -> gravity
        is LinearLayout.LayoutParams -> gravity
        else -> -1
    }
    set(value) {
        // Other param types take no gravity, and the value is dropped without an error.
        when (this) {
            is FrameLayout.LayoutParams -> gravity = value
            is LinearLayout.LayoutParams -> gravity = value
        }
    }

/**
 * Each call replaces the previous click listener.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
