/*
 * A loading screen that stacks an icon, a percentage label and a horizontal progress bar from top
 * to bottom. Setting progress updates the bar and the label together, and setting theme recolours
 * all three children.
 */
package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ProgressBar

class LayoutLoadingPercentage @JvmOverloads constructor(
  context: Context,
  attributes: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attributes, defStyle) {

  /**
   * The default is not passed through the setter, so the children keep their own colours until
   * theme is assigned.
   */
  var theme: Theme = Theme.GREEN
    set(value) {
      progressBar.reachedBarColor = value.loading.actionColorEnabled
      progressBar.unreachedBarColor = value.loading.actionColorDisabled
      imageView.setColorFilter(value.loading.imageColor)
      progressText.setTextColor(value.loading.progressTextColor)
      field = value
    }

  var progress: Float = 1f
    set(value) {
      progressBar.progress = value
      // toInt truncates, so a progress of 42.9 is shown as "42 %".
      progressText.text = "${value.toInt()} %"
      field = value
    }

  private val progressBar = ProgressBar(context).apply {
    // Set directly because the initial value of the progress property above does not run its
    // setter, and this keeps the bar in step with it.
    progress = 1f
    cornerRadius = dp(6)
  }
  private val imageView = AppCompatImageView(context).apply {
    setImageResource(R.drawable.ic_quran)
  }
  private val progressText = BaseTextView(context).apply {
    setTextSizeDp(16)
    text = "${progress.toInt()} %"
  }

  init {
    gravity = Gravity.CENTER
    orientation = VERTICAL
    addView(imageView, LayoutParams(dp(128), dp(128)))
    addView(progressText, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      topMargin = dp(8)
      bottomMargin = dp(8)
    })
    // The bar is inset 48 dp on each side and sits 16 dp below the label.
    addView(progressBar, LayoutParams(MATCH_PARENT, dp(12)).apply {
      leftMargin = dp(48)
      rightMargin = dp(48)
      topMargin = dp(16)
    })
  }
}
