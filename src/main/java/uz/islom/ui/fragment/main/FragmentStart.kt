/*
 * Builds a static screen in code: the app logo above the app name, both centered horizontally,
 * with the whole column centered in a full-screen frame. Colors come from the base fragment's
 * appTheme and are read once, when the view is created. It has no state or callbacks, so a theme
 * change after creation does not recolor it.
 */
package uz.islom.ui.fragment.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ui.fragment.base.BaseFragment
import uz.islom.ui.view.BaseTextView

class FragmentStart : BaseFragment() {

    companion object {
        fun newInstance(): FragmentStart {
            return FragmentStart()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The outer frame fills its parent so that the centered child lands in the middle of the
        // screen.
        val view = FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(AppCompatImageView(context).apply {
                    id = R.id.idImageView
                    // The 16dp padding on every side shrinks the drawn logo inside its fixed 128dp
                    // box, leaving the background drawable visible around it.
                    dp(16).let {
                        setPadding(it, it, it, it)
                    }
                    setBackgroundResource(R.drawable.bg_logo)
                    setImageResource(R.drawable.img_logo)
                    // The logo image is tinted with the theme's status bar color.
                    setColorFilter(appTheme.main.statusBarColor)
                }, LinearLayout.LayoutParams(dp(128), dp(128)).also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                })
                addView(BaseTextView(context).apply {
                    setText(R.string.app_name)
                    // Size is set through the custom view's dp setter rather than sp, so system
                    // font scaling may not apply.
                    setTextSizeDp(22)
                    setTextColor(appTheme.main.titleColor)
                    // Passing the current typeface keeps the font family and only switches it to
                    // bold.
                    setTypeface(typeface, Typeface.BOLD)
                    gravity = Gravity.CENTER_HORIZONTAL
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT).also {
                    it.topMargin = dp(8)
                    it.gravity = Gravity.CENTER_HORIZONTAL
                })
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return view
    }

}
