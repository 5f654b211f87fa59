/*
 * Shows an article preview card: a full-width header picture, a title of up to two lines, and a
 * bottom row with the date on the left and the view count on the right. Each property setter
 * writes straight into its child view. The image setter reads appTheme for its placeholder, so
 * appTheme should be assigned before image. Assigning appTheme later recolours the texts and icons
 * but does not redraw the placeholder already shown.
 */
package uz.islom.ui.cell.post

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellArticle @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attributes, defStyle) {

    private val imageView: AppCompatImageView = AppCompatImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val titleView: BaseTextView = BaseTextView(context).also {
        it.maxLines = 2
        it.ellipsize = TextUtils.TruncateAt.END
        it.setTextSizeDp(18)
    }
    private val hitImageView: AppCompatImageView = AppCompatImageView(context).also {
        it.setImageResource(R.drawable.ic_eye)
    }
    private val dateImageView: AppCompatImageView = AppCompatImageView(context).also {
        it.setImageResource(R.drawable.ic_calendar)
    }
    private val hitsView: BaseTextView = BaseTextView(context).also {
        it.setTextSizeDp(12)
    }
    private val dateView: BaseTextView = BaseTextView(context).also {
        it.setTextSizeDp(12)
    }

    var appTheme: Theme = Theme.GREEN
        set(value) {
            // The title uses the general text colour, while both icons and both small texts share
            // the post subtitle colour.
            setCardBackgroundColor(value.general.itemBgColor)
            titleView.setTextColor(value.general.textColor)
            hitImageView.setColorFilter(value.post.subtitleColor)
            dateImageView.setColorFilter(value.post.subtitleColor)
            dateView.setTextColor(value.post.subtitleColor)
            hitsView.setTextColor(value.post.subtitleColor)
            field = value
        }

    var image: String? = ""
        set(value) {
            // Null or empty values show the theme's nonImage resource directly. Any other string
            // is handed to Glide as the source, and the same resource is shown while it loads.
            if (value != null && value.isNotEmpty()) {
                Glide.with(context)
                    .load(value)
                    .placeholder(appTheme.post.nonImage)
                    .into(imageView)
            } else {
                imageView.setImageResource(appTheme.post.nonImage)
            }
            field = value
        }

    var title: String? = ""
        set(value) {
            field = value
            titleView.text = field
        }

    var date: String? = ""
        set(value) {
            field = value
            dateView.text = field
        }

    /**
     * The initial 1 is never written to hitsView, because initializers bypass the setter, so the
     * count stays blank until hit is assigned. A value of 1234 is shown as "1234", with no
     * grouping.
     */
    var hit: Int = 1
        set(value) {
            field = value
            hitsView.text = field.toString()
        }

    init {
        isClickable = true
        // Elevation and corner radius are converted from dp to pixels, so the 4dp shadow and 8dp
        // rounding keep the same look on every screen density.
        cardElevation = dp(4).toFloat()
        radius = dp(8).toFloat()

        addView(
            LinearLayout(context).also {
                it.orientation = LinearLayout.VERTICAL
                // The header is as wide as the card, and its height comes from headerSize on the
                // context.
                it.addView(imageView, LinearLayout.LayoutParams(-1, context.headerSize()))
                it.addView(titleView, LinearLayout.LayoutParams(-1, -2).also { l ->
                    l.leftMargin = it.dp(8)
                    l.rightMargin = it.dp(8)
                    l.topMargin = it.dp(8)
                })
                it.addView(
                    LinearLayout(context).also { l1 ->
                        l1.orientation = LinearLayout.HORIZONTAL
                        // END gravity only matters when the children leave free space, and the
                        // weighted date block normally takes all of it.
                        l1.gravity = Gravity.END
                        l1.addView(
                            FrameLayout(context).also { fl ->
                                fl.addView(
                                    dateImageView,
                                    FrameLayout.LayoutParams(fl.dp(16), fl.dp(16))
                                        .also { frl ->
                                            frl.gravity = Gravity.CENTER_VERTICAL
                                        })
                                fl.addView(
                                    dateView,
                                    FrameLayout.LayoutParams(-1, -2)
                                        .also { frl ->
                                            frl.gravity = Gravity.CENTER_VERTICAL
                                            // The 20dp left margin clears the 16dp calendar icon
                                            // with a 4dp gap, matching the 4dp gap before the view
                                            // count.
                                            frl.leftMargin = fl.dp(20)
                                            frl.rightMargin = fl.dp(8)
                                        })
                            },
                            LinearLayout.LayoutParams(0, -2, 1f)
                        )

                        // The eye icon and the count wrap to their content, so they sit at the
                        // right end after the weighted date block.
                        l1.addView(hitImageView, LinearLayout.LayoutParams(l1.dp(16), l1.dp(16)).also {
                            it.gravity = Gravity.CENTER_VERTICAL
                        })
                        l1.addView(hitsView, LinearLayout.LayoutParams(-2, -2).also {
                            it.gravity = Gravity.CENTER_VERTICAL
                            it.leftMargin = l1.dp(4)
                        })
                    },
                    LinearLayout.LayoutParams(-1, -2).also { l ->
                        l.topMargin = it.dp(8)
                        l.leftMargin = it.dp(8)
                        l.rightMargin = it.dp(8)
                        l.bottomMargin = it.dp(8)
                    }
                )
            },
            FrameLayout.LayoutParams(-1, -2)
        )
    }
}
