/*
 * Shows one offer as a card, with a 96dp square picture on the left and a column of three one-line
 * texts beside it: title, subtitle, and info with a trailing star. Callers fill the card by
 * assigning the public properties, and each setter pushes the value straight into its child view.
 * The image setter turns the name into a URL and loads it through Glide. Property initializers do
 * not run their setters, so the default theme is not applied and colours stay at the child views'
 * own defaults until appTheme is assigned.
 */
package uz.islom.ui.cell.feature

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.drawable
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellOffer @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attributes, defStyle) {

    private val imageView: AppCompatImageView = AppCompatImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        // Padding of 16dp on each side of the 96dp box leaves a 64dp area for the picture, which
        // CENTER_CROP fills and trims.
        it.setPadding(it.dp(16), it.dp(16), it.dp(16), it.dp(16))
    }

    private val titleView: BaseTextView = BaseTextView(context).also {
        it.maxLines = 1
        it.ellipsize = TextUtils.TruncateAt.END
        it.setTextSizeDp(16)
    }

    private val subtitleView: BaseTextView = BaseTextView(context).also {
        it.maxLines = 1
        it.ellipsize = TextUtils.TruncateAt.END
        it.setTextSizeDp(14)
    }

    private val infoView: BaseTextView = BaseTextView(context).also {
        it.maxLines = 1
        it.ellipsize = TextUtils.TruncateAt.END
        it.setTextSizeDp(14)
        // The intrinsic bounds give the star its own size, without which nothing is drawn.
        it.setCompoundDrawablesWithIntrinsicBounds(null, null, it.drawable(R.drawable.ic_star), null)
    }

    /**
     * Only colours change here: one text colour for all three lines and the item background for
     * the card.
     */
    var appTheme: Theme = Theme.GREEN
        set(value) {
            field = value
            titleView.setTextColor(value.general.textColor)
            subtitleView.setTextColor(value.general.textColor)
            infoView.setTextColor(value.general.textColor)
            setCardBackgroundColor(value.general.itemBgColor)
        }

    var image: String = ""
        set(value) {
            // Empty or blank names skip loading and clear the view, so a recycled cell does not
            // keep showing an older offer's picture.
            if (value.isNotEmpty() && value.isNotBlank()) {
                // The name is appended to a fixed image host path to form the URL, and
                // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result
                // on disk.
                Glide.with(context)
                    .load("https://cdn.example/images/$value")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
            } else {
                Glide.with(context).clear(imageView)
                imageView.setImageDrawable(null)
            }
            field = value
        }

    var title: String = ""
        set(value) {
            titleView.text = value
            field = value
        }

    var subtitle: String = ""
        set(value) {
            subtitleView.text = value
            field = value
        }

    var info: String = ""
        set(value) {
            infoView.text = value
            field = value
        }

    init {
        isClickable = true
        cardElevation = 1f

        // The picture is the first child and sits at the card's top-left corner with a fixed 96dp
        // by 96dp size.
        addView(imageView, FrameLayout.LayoutParams(dp(96), dp(96)))

        addView(
            LinearLayout(context).also {
                it.orientation = LinearLayout.VERTICAL
                it.gravity = Gravity.CENTER_VERTICAL
                // -1 and -2 mean MATCH_PARENT and WRAP_CONTENT, and the 1dp margins on each side
                // put a 2dp gap between neighbouring lines.
                it.addView(titleView, LinearLayout.LayoutParams(-1, -2).also { p ->
                    p.bottomMargin = it.dp(1)
                })
                it.addView(subtitleView, LinearLayout.LayoutParams(-1, -2).also { p ->
                    p.topMargin = it.dp(1)
                    p.bottomMargin = it.dp(1)
                })
                it.addView(infoView, LinearLayout.LayoutParams(-1, -2).also { p ->
                    p.topMargin = it.dp(1)
                })
            },
            FrameLayout.LayoutParams(-1, -1).also {
                // This margin equals the picture width, so the text column starts right after the
                // picture instead of drawing over it.
                it.leftMargin = dp(96)
            }
        )
    }
}
