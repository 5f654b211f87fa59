/*
 * Builds a header whose background is a left-to-right three-colour gradient, with a full-size
 * image inset from the edges and a 4-dp divider strip along the bottom. The first gradient comes
 * from the theme's home colours; setting theme rebuilds it from the tv colours and also sets the
 * image and the divider colour.
 */
package uz.islom.ui.layout

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class TopLayoutTv @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defSyle: Int = 0
) : FrameLayout(context, attrs, defSyle) {

    // Declared before the init block, which reads the theme.
    var theme: Theme = Theme.GREEN
        set(value) {
            background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    value.tv.gradientStartColor,
                    value.tv.gradientMiddleColor,
                    value.tv.gradientEndColor
                )
            ).apply {
                gradientRadius = -20f
            }
            imageView.setImageResource(value.tv.image)
            dividerView.setBackgroundColor(value.tv.dividerColor)
            field = value
        }

    private val imageView = AppCompatImageView(context)
    private val dividerView = View(context)

    init {

        // Until theme is assigned, the image is empty and the divider has no colour of its own;
        // only this background is set.
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                theme.home.gradientStartColor,
                theme.home.gradientMiddleColor,
                theme.home.gradientEndColor
            )
        ).apply {
            gradientRadius = -20f
        }
        addView(dividerView, LayoutParams(MATCH_PARENT, dp(4), Gravity.BOTTOM))
        addView(imageView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            // The 20-dp bottom margin is the 16-dp inset plus the 4-dp divider height, keeping the
            // image clear of the divider.
            setMargins(dp(16), dp(16), dp(16), dp(20))
        })
    }

}
