package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.model.entity.data.Theme

/**
 * The ornament along the bottom of a screen, tinted with the theme's footer colour. Screens add it
 * before their content, so lists scroll over it.
 */
class LayoutFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Scaled to the full width and kept on the bottom edge, whatever height the screen gives.
    private val imageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_END
        setImageResource(R.drawable.img_footer)
    }

    init {
        addView(imageView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun setTheme(theme: Theme) {
        imageView.setColorFilter(theme.general.footerColor)
    }
}
