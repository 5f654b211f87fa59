package uz.islom.ui.view

import android.view.ViewGroup
import uz.android.utils.view.addChild

/**
 * Makes a BaseTextView, runs init on it and adds it to this group (see uz.android.utils.view).
 */
inline fun ViewGroup.BaseTextView(init: BaseTextView.() -> Unit): BaseTextView = addChild(BaseTextView(context), init)
