/*
 * A clickable card holding one icon that switches between play and pause through isPlaying, tinted
 * and filled from the radio section of a Theme.
 */
package uz.islom.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

class ButtonPlay @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : MaterialCardView(context, attributes, defStyle) {

    private val imageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_media_play)
        setPadding(dp(8))
    }

    var isPlaying: Boolean = false
        set(value) {
            if (value) {
                imageView.setImageResource(R.drawable.ic_media_pause)
            } else {
                imageView.setImageResource(R.drawable.ic_media_play)
            }
            field = value
        }

    var theme: Theme = Theme.GREEN
        set(value) {
            // The field is assigned first because the next line reads the theme getter; setting it
            // later would apply the previous theme's background color.
            field = value
            imageView.setColorFilter(value.radio.buttonColor)
            setCardBackgroundColor(theme.radio.buttonBgColor)
        }

    init {
        isClickable = true

        addView(imageView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * After each measure pass the corner radius is recomputed as widthMeasureSpec divided by two.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        radius = widthMeasureSpec.toFloat() / 2
    }

}
