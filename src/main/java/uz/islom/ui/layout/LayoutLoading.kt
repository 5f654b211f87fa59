/*
 * A loading indicator: an icon above a rounded track in which a short bar slides from left to
 * right on an endless two-second loop. The animation starts as soon as the view is built, is
 * cancelled when the view leaves the window and restarts when it is attached again. Colours come
 * only from setTheme.
 */
package uz.islom.ui.layout

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.screenWidth
import uz.islom.model.entity.data.Theme

class LayoutLoading @JvmOverloads constructor(
  context: Context,
  attributes: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attributes, defStyle) {

  /**
   * Colours the child views; until it is called they keep their default colours.
   */
  fun setTheme(value: Theme) {
      progressBarBg.setCardBackgroundColor(value.loading.actionColorDisabled)
      progressBar.setCardBackgroundColor(value.loading.actionColorEnabled)
      imageView.setColorFilter(value.loading.imageColor)
    }

  private val progressBar = MaterialCardView(context).apply {
    radius = dp(6).toFloat()
  }
  /**
   * Declared after progressBar because its initializer adds that card, so the order of these two
   * properties must be kept.
   */
  private val progressBarBg = MaterialCardView(context).apply {
    radius = dp(6).toFloat()
    addView(progressBar, FrameLayout.LayoutParams(dp(32), dp(12)))
  }
  private val imageView = AppCompatImageView(context).apply {
    setImageResource(R.drawable.ic_quran)
  }
  private val animator: ObjectAnimator

  init {
    gravity = Gravity.CENTER
    orientation = VERTICAL
    addView(imageView, LayoutParams(dp(128), dp(128)))
    addView(progressBarBg, LayoutParams(MATCH_PARENT, dp(12)).apply {
      leftMargin = dp(48)
      rightMargin = dp(48)
      topMargin = dp(16)
    })
    // Slides the bar endlessly across the track
    animator = ObjectAnimator.ofFloat(progressBar, "translationX", 0f, context.screenWidth().toFloat() - dp(96)).apply {
      duration = 2000
      interpolator = LinearInterpolator()
      // Each cycle restarts from 0, so the bar jumps back to the left.
      repeatCount = ObjectAnimator.INFINITE
    }
    animator.start()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The animation already starts in init, so this only restarts it after onDetachedFromWindow
    // has cancelled it.
    if (!animator.isStarted) animator.start()
  }

  override fun onDetachedFromWindow() {
    animator.cancel()
    super.onDetachedFromWindow()
  }

}
