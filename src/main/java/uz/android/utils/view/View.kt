/*
 * Small View helpers for switching visibility, reporting text changes, listing a group's children
 * and inflating a layout for a group.
 */
package uz.android.utils.view

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * False maps to GONE, never to INVISIBLE.
 */
fun View.visibilityBoolean(visible: Boolean) = if (visible) visible() else gone()

fun TextView.afterTextChange(block: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    // Only the after-change callback forwards text; a null Editable reaches block as an empty
    // string.
    override fun afterTextChanged(s: Editable?) = block(s?.toString().orEmpty())
})

fun ViewGroup.childViews(): List<View> = (0 until childCount).map { getChildAt(it) }

val ViewGroup.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

/**
 * Passing this group as parent with attach false gives the view the group's layout params without
 * adding it.
 */
fun ViewGroup.inflateView(@LayoutRes layout: Int): View = layoutInflater.inflate(layout, this, false)
