/*
 * A horizontal player bar for reading: a two-line text column that fills the free width, followed
 * by previous, play and next buttons. Each property pushes its value straight into the child
 * views, so the caller drives the bar by assigning title, subtitle, isPlaying, hasNext and
 * hasPrev, and wires behaviour through setActions. Nothing here plays audio. The play button only
 * reports clicks and shows whichever icon isPlaying selects.
 */
package uz.islom.ui.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class LayoutQuranReaderController @JvmOverloads constructor(
  context: Context,
  attributes: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attributes, defStyle) {

  /**
   * title fills the upper 16 dp line and subtitle the 14 dp line below it. Both are cut to one
   * line ending in an ellipsis when too long.
   */
  var title: String? = ""
    set(value) {
      field = value
      ayahView.text = value
    }

  var subtitle: String? = ""
    set(value) {
      field = value
      surahView.text = value
    }

  var isPlaying = false
    set(value) {
      playButtonView.setImageResource(if (value) R.drawable.ic_media_pause else R.drawable.ic_media_play)
      field = value
    }

  /**
   * Like the other defaults, this value is not applied through the setter, so the bar keeps its
   * default look until theme is assigned.
   */
  var theme: Theme = Theme.GREEN
    set(value) {
      setBackgroundColor(value.general.headerBgColor)
      prevButtonView.setColorFilter(value.general.headerTextColor)
      playButtonView.setColorFilter(value.general.headerTextColor)
      nextButtonView.setColorFilter(value.general.headerTextColor)
      ayahView.setTextColor(value.general.headerTextColor)
      surahView.setTextColor(value.general.headerTextColor)
      field = value
    }

  var hasNext = true
    set(value) {
      // A disabled button stays in place at 40% opacity instead of being hidden, so the row does
      // not shift.
      nextButtonView.alpha = if (value) 1f else 0.4f
      nextButtonView.isClickable = value
      field = value
    }

  var hasPrev = true
    set(value) {
      prevButtonView.alpha = if (value) 1f else 0.4f
      prevButtonView.isClickable = value
      field = value
    }

  private val ayahView = BaseTextView(context).apply {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
    setTextSizeDp(16)
  }
  private val surahView = BaseTextView(context).apply {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
    setTextSizeDp(14)
  }
  private val playButtonView = BaseImageButton(context).apply {
    setImageResource(R.drawable.ic_media_play)
    setButtonPadding(dp(8))
  }
  private val nextButtonView = BaseImageButton(context).apply {
    setImageResource(R.drawable.ic_media_next)
    setButtonPadding(dp(8))
  }
  private val prevButtonView = BaseImageButton(context).apply {
    setImageResource(R.drawable.ic_media_prev)
    setButtonPadding(dp(8))
  }

  init {
    gravity = Gravity.END or Gravity.CENTER_VERTICAL
    orientation = HORIZONTAL

    val layoutText = LinearLayout(context).apply {
      gravity = Gravity.CENTER_VERTICAL
      orientation = VERTICAL
      addView(ayahView, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
        bottomMargin = dp(1)
      })
      addView(surahView, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
        topMargin = dp(1)
      })
    }
    // Zero width with weight 1 lets the text column take whatever width the three 56 dp buttons
    // leave.
    addView(layoutText, LayoutParams(0, MATCH_PARENT, 1f).apply {
      leftMargin = dp(16)
      rightMargin = dp(8)
    })
    addView(prevButtonView, LayoutParams(dp(56), dp(56)))
    addView(playButtonView, LayoutParams(dp(56), dp(56)))
    addView(nextButtonView, LayoutParams(dp(56), dp(56)).apply {
      rightMargin = dp(8)
    })
  }

  fun setActions(playAction: () -> Unit, nextAction: () -> Unit, prevAction: () -> Unit) {
    playButtonView.setOnClickListener { playAction() }
    // The hasNext and hasPrev checks are needed because setOnClickListener makes a view clickable
    // again. This undoes isClickable = false when hasNext or hasPrev was cleared before this call.
    nextButtonView.setOnClickListener { if (hasNext) nextAction() }
    prevButtonView.setOnClickListener { if (hasPrev) prevAction() }
  }

}
