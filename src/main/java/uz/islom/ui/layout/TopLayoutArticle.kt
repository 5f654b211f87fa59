/*
 * Declares a collapsing toolbar layout that adds no behavior, only constructor overloads callable
 * from Java.
 */
package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.appbar.CollapsingToolbarLayout

class TopLayoutArticle @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : CollapsingToolbarLayout(context, attributes, defStyle) {
}
