/*
 * Renders one ayah row as a vertical stack of four parts: an optional surah header, an optional
 * surah meaning line, a row with the bookmark button and the Arabic text, and a row with the
 * meaning text and the share button. The surah header shows the Arabic name framed by two mirrored
 * images and two thin lines. The flags isPlaying, isOdd and isBookmarked combine with appTheme to
 * pick the background and colors, and each setter recomputes its part from the current values of
 * the others. Property initializers set backing fields without running setters, so the defaults
 * take effect only after an explicit assignment. Text sizes apply only when invalidateTextSizes is
 * called.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.font
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class CellAyah @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    // Declared first: the child views below read it while being built
    var appTheme: Theme = Theme.GREEN
        set(value) {
            // Playing wins over striping. For example, with isPlaying false and isOdd true the row
            // gets itemBgColorOdd.
            setBackgroundColor(
                if (isPlaying) value.quran.itemBgColorPlaying
                else if (isOdd) value.quran.itemBgColorOdd else value.quran.itemBgColorEven
            )
            ayahArabicTextView.setTextColor(if (isPlaying) value.quran.ayahArabicPlayingTextColor else value.quran.ayahArabicTextColor)
            ayahMeaningTextView.setTextColor(if (isPlaying) value.quran.ayahMeaningPlayingTextColor else value.quran.ayahMeaningTextColor)
            surahMeaningTextView.setTextColor(if (isPlaying) value.quran.ayahMeaningPlayingTextColor else value.quran.ayahMeaningTextColor)
            shareButtonView.setColorFilter(value.quran.actionColorEnabled)
            // The bookmark tint follows isBookmarked, so a theme change keeps the marked or
            // unmarked look.
            bookmarkButtonView.setColorFilter(if (isBookmarked) value.quran.actionColorEnabled else value.quran.actionColorDisabled)
            surahArabicTextView.setTextColor(value.quran.actionColorEnabled)
            rightImageView.setColorFilter(value.quran.actionColorEnabled)
            leftImageView.setColorFilter(value.quran.actionColorEnabled)
            topImageView.setBackgroundColor(value.quran.actionColorEnabled)
            bottomImageView.setBackgroundColor(value.quran.actionColorEnabled)
            field = value
        }

    private val surahArabicTextView = BaseTextView(context).apply {
        typeface = font(R.font.scheherazade)
        gravity = Gravity.CENTER_HORIZONTAL
        setAutoSize()
    }
    private val leftImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.bg_surah_name)
        setColorFilter(appTheme.quran.actionColorEnabled)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
    private val rightImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.bg_surah_name)
        setColorFilter(appTheme.quran.actionColorEnabled)
        // The 180 degree rotation mirrors the left ornament so the two frame the title from both
        // sides.
        scaleType = ImageView.ScaleType.CENTER_CROP
        rotation = 180f
    }
    private val topImageView = View(context).apply {
        setBackgroundColor(appTheme.quran.actionColorEnabled)
    }
    private val bottomImageView = View(context).apply {
        setBackgroundColor(appTheme.quran.actionColorEnabled)
    }
    private val surahArabicLayout = FrameLayout(context).apply {
        // The header stays hidden until surahArabic receives a non-empty value.
        visibility = View.GONE
        // Each ornament is 110dp wide with an 8dp outer margin, so it reaches 118dp from its edge.
        // The top and bottom lines start at 118dp to meet the ornaments, and the title starts at
        // 120dp.
        addView(leftImageView, FrameLayout.LayoutParams(dp(110), dp(44)).apply { leftMargin = dp(8) })
        addView(
            rightImageView,
            FrameLayout.LayoutParams(dp(110), dp(44), Gravity.END).apply { rightMargin = dp(8) })
        addView(topImageView, FrameLayout.LayoutParams(MATCH_PARENT, dp(4)).apply {
            leftMargin = dp(118)
            rightMargin = dp(118)
        })
        addView(bottomImageView, FrameLayout.LayoutParams(MATCH_PARENT, dp(4), Gravity.BOTTOM).apply {
            leftMargin = dp(118)
            rightMargin = dp(118)
        })
        addView(surahArabicTextView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            leftMargin = dp(120)
            rightMargin = dp(120)
        })
    }
    private val surahMeaningTextView = BaseTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        visibility = View.GONE
        setTextSizeDp(20)
        setPadding(dp(16), dp(0), dp(16), 0)
    }

    private val ayahArabicTextView = BaseTextView(context).apply {
        gravity = Gravity.START
        // Switching off padding clipping lets the text draw into its padding area.
        clipToPadding = false
        setShadowLayer(1f, dp(12).toFloat(), 0f, 0)
        setPadding(dp(8), dp(8), dp(8), 0)
    }

    private val ayahMeaningTextView = BaseTextView(context).apply {
        gravity = Gravity.BOTTOM
        setPadding(dp(16), dp(8), 0, dp(8))
    }

    private val shareButtonView = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_share)
        setButtonPadding(dp(8))
        visibility = View.GONE
    }

    /**
     * This setter changes both the tint and the icon. It runs only on assignment after
     * construction, so the bookmark button already exists when it is called.
     */
    var isBookmarked: Boolean = false
        set(value) {
            bookmarkButtonView.setColorFilter(
                when (value) {
                    true -> appTheme.quran.actionColorEnabled
                    else -> appTheme.quran.actionColorDisabled
                }
            )
            bookmarkButtonView.setImageResource(
                when (value) {
                    true -> R.drawable.ic_bookmark
                    else -> R.drawable.ic_bookmark_outline
                }
            )
            field = value
        }
    /**
     * The button starts GONE, and the canMark default of true does not run its setter. It appears
     * only after canMark is assigned true.
     */
    private val bookmarkButtonView = BaseImageButton(context).apply {
        setImageResource(R.drawable.ic_bookmark_outline)
        setButtonPadding(dp(8))
        visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        // Switching off clipping lets children draw outside the row's bounds, for example text
        // that runs past its padding.
        clipChildren = false
        clipToPadding = false

        // The 44dp height matches the ornament images' 44dp height.
        addView(surahArabicLayout, LayoutParams(MATCH_PARENT, dp(44)).apply {
            topMargin = dp(8)
        })
        addView(surahMeaningTextView, LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        addView(
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                addView(bookmarkButtonView, LayoutParams(dp(40), dp(40)))
                // Zero width with weight 1 gives the Arabic text all the width left after the 40dp
                // bookmark button.
                addView(ayahArabicTextView, LayoutParams(0, WRAP_CONTENT, 1f))
            }, LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.END or Gravity.BOTTOM
            addView(
                ayahMeaningTextView, LayoutParams(0, WRAP_CONTENT, 1f)
            )
            addView(shareButtonView, LayoutParams(dp(40), dp(40)))
        }, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    fun invalidateTextSizes() {
        // The Arabic size is a base of 32 when isBig, otherwise 24, plus the extra size. For
        // example, isBig true with an extra of 4 gives 36. The meaning size is 16 plus its extra.
        ayahArabicTextView.setTextSizeDp((if (isBig) 32 else 24) + arabicTextExtraSize)
        ayahMeaningTextView.setTextSizeDp(meaningTextExtraSize + 16)
    }

    /**
     * Changing either extra size has no visible effect until invalidateTextSizes is called.
     */
    var arabicTextExtraSize: Int = 0
    var meaningTextExtraSize: Int = 0

    var canMark: Boolean = true
        set(value) {
            bookmarkButtonView.visibility = when (value) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // With the bookmark button hidden, a 16dp start padding takes its place. The right
            // padding becomes 12dp, unlike the 8dp set at construction.
            ayahArabicTextView.setPadding(
                if (value) 0 else dp(16), dp(8), dp(12), 0
            )
            field = value
        }

    var canShare: Boolean = true
        set(value) {
            shareButtonView.visibility = when (value) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // The end padding drops to 0 while the share button sits beside the text.
            ayahMeaningTextView.setPadding(
                dp(8), dp(8), if (value) 0 else dp(8), dp(8)
            )
            field = value
        }

    var isPlaying: Boolean = true
        set(value) {
            // The field is stored first because the background choice below reads field.
            field = value
            setBackgroundColor(
                if (field) appTheme.quran.itemBgColorPlaying
                else if (isOdd) appTheme.quran.itemBgColorOdd else appTheme.quran.itemBgColorEven
            )
            surahMeaningTextView.setTextColor(if (value) appTheme.quran.ayahMeaningPlayingTextColor else appTheme.quran.ayahMeaningTextColor)
            ayahArabicTextView.setTextColor(if (value) appTheme.quran.ayahArabicPlayingTextColor else appTheme.quran.ayahArabicTextColor)
            ayahMeaningTextView.setTextColor(if (value) appTheme.quran.ayahMeaningPlayingTextColor else appTheme.quran.ayahMeaningTextColor)
        }
    /**
     * The new value is used directly because field is stored only after the background is set.
     */
    var isOdd: Boolean = true
        set(value) {
            setBackgroundColor(if (isPlaying) appTheme.quran.itemBgColorPlaying else if (value) appTheme.quran.itemBgColorOdd else appTheme.quran.itemBgColorEven)
            field = value
        }
    /**
     * isBig is read only by invalidateTextSizes, so changing it does nothing by itself.
     */
    var isBig: Boolean = true

    /**
     * Surah arabic title
     */
    var surahArabic: String? = ""
        set(value) {
            // Null or empty hides the whole header, including the ornaments. A blank string still
            // shows it.
            surahArabicLayout.visibility =
                when (value != null && value.isNotEmpty()) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            surahArabicTextView.text = value
            field = value
        }

    /**
     * Surah meaning title
     */
    var surahMeaning: String? = ""
        set(value) {
            surahMeaningTextView.visibility =
                when (value != null && value.isNotEmpty()) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            surahMeaningTextView.text = value
            field = value
        }

    /**
     * Ayah code, shown in the arabic text view
     */
    var ayahCode: String? = ""
        set(value) {
            // The Arabic text view is never hidden, so a null or empty code leaves an empty row.
            ayahArabicTextView.text = value
            field = value
        }

    /**
     * Ayah meaning text
     */
    var ayahMeaning: String? = ""
        set(value) {
            // An empty meaning hides the view so that row shrinks to the share button.
            ayahMeaningTextView.visibility =
                when (value != null && value.isNotEmpty()) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            ayahMeaningTextView.text = value
            field = value
        }

    var ayahTypeface: Typeface? = null
        set(value) {
            // If the typeface assignment throws, the field keeps its previous value.
            try {
                ayahArabicTextView.typeface = value
                field = value
            } catch (e: Exception) {
            }
        }

    /**
     * Each call replaces the previous listener. The taps reach the caller only while canMark has
     * made the button visible.
     */
    fun setMarkAction(markAction: () -> Unit) {
        bookmarkButtonView.setOnClickListener { markAction.invoke() }
    }

    /**
     * This works like setMarkAction but for the share button, which is visible only while canShare
     * is true.
     */
    fun setShareAction(markAction: () -> Unit) {
        shareButtonView.setOnClickListener { markAction.invoke() }
    }
}
