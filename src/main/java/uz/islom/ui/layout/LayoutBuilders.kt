package uz.islom.ui.layout

import android.view.ViewGroup
import uz.android.utils.view.addChild

/*
 * Builders for the layout views as nested blocks (see uz.android.utils.view): each makes the view,
 * runs the block on it and adds it to the enclosing group.
 */

inline fun ViewGroup.LayoutHeader(init: LayoutHeader.() -> Unit): LayoutHeader = addChild(LayoutHeader(context), init)

inline fun ViewGroup.LayoutFooter(init: LayoutFooter.() -> Unit): LayoutFooter = addChild(LayoutFooter(context), init)

inline fun ViewGroup.LayoutLoading(init: LayoutLoading.() -> Unit): LayoutLoading = addChild(LayoutLoading(context), init)

inline fun ViewGroup.LayoutError(init: LayoutError.() -> Unit): LayoutError = addChild(LayoutError(context), init)
