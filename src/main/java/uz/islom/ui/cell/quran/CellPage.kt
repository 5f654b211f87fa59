/*
 * Lays out a page entry as a vertical stack: an optional 44dp surah header on top and an optional
 * block of ayah text below it. Setting surahText or ayahText to null hides the matching part, and
 * any non-null value, even an empty one, shows it. The header is a FrameLayout with a 110dp
 * decorative image at each end and two 4dp rules along its top and bottom edges between them, with
 * the surah name in the gap. appTheme tints the images, rules and surah name with the action
 * colour, and the ayah text with the meaning text colour.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.font
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
	
	/**
	 * Null hides the ayah view. A non-null value is shown as given, spans included.
	 */
	var ayahText: Spannable? = null
		set(v) {
			ayahTextView.isVisible = v != null
			ayahTextView.text = v
			field = v
		}
	var surahText: String? = null
		set(v) {
			// Only the whole header is toggled. Its images and rules stay as built and appear
			// whenever any name is set.
			surahLayout.isVisible = v != null
			surahTextView.text = v
			field = v
		}
	var appTheme: Theme = Theme.GREEN
		set(v) {
			rightImageView.setColorFilter(v.quran.actionColorEnabled)
			leftImageView.setColorFilter(v.quran.actionColorEnabled)
			topImageView.setBackgroundColor(v.quran.actionColorEnabled)
			bottomImageView.setBackgroundColor(v.quran.actionColorEnabled)
			surahTextView.setTextColor(v.quran.actionColorEnabled)
			ayahTextView.setTextColor(v.quran.ayahMeaningTextColor)
			field = v
		}
	
	private val surahTextView: BaseTextView
	private val leftImageView: AppCompatImageView
	private val rightImageView: AppCompatImageView
	private val topImageView: View
	private val bottomImageView: View
	private val ayahTextView: AppCompatTextView
	private val surahLayout: FrameLayout
	
	init {
		surahTextView = BaseTextView(context).apply {
			typeface = font(R.font.scheherazade)
			gravity = Gravity.CENTER_HORIZONTAL
			setAutoSize()
		}
		leftImageView = AppCompatImageView(context).apply {
			setImageResource(R.drawable.bg_surah_name)
			scaleType = ImageView.ScaleType.CENTER_INSIDE
		}
		rightImageView = AppCompatImageView(context).apply {
			setImageResource(R.drawable.bg_surah_name)
			scaleType = ImageView.ScaleType.CENTER_CROP
			// Turning the same drawable by 180 degrees flips it both vertically and horizontally,
			// so it faces the left image.
			rotation = 180F
		}
		topImageView = View(context)
		bottomImageView = View(context)
		
		
		surahLayout = FrameLayout(context).apply {
			// The header stays hidden until surahText gets a non-null value.
			isVisible = false
			
			// Add the ImageView to the FrameLayout
			val imageViewLayoutParams = FrameLayout.LayoutParams(
					dp(110), // Width of the ImageView
					dp(44), // Height of the ImageView
			).apply {
				leftMargin = dp(8)
			}
			addView(leftImageView, imageViewLayoutParams)
			
			// Add the ImageView to the FrameLayout
			val imageViewLayoutParams2 = FrameLayout.LayoutParams(
					dp(110), // Width of the ImageView
					dp(44), // Height of the ImageView
			).apply {
				gravity = Gravity.END // Align to the end
				rightMargin = dp(8)
			}
			addView(rightImageView, imageViewLayoutParams2)
			
			
			val imageViewLayoutParams3 = FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					dp(4) // Height of the line
			).apply {
				// 118dp is the 8dp image inset plus the 110dp image width, so each rule starts
				// exactly where an image ends.
				leftMargin = dp(118)
				rightMargin = dp(118)
			}
			addView(topImageView, imageViewLayoutParams3)
			
			val imageViewLayoutParams4 = FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					dp(4) // Height of the line
			).apply {
				// BOTTOM places this rule on the lower edge of the 44dp header, while the first
				// rule stays on the top edge.
				gravity = Gravity.BOTTOM
				leftMargin = dp(118)
				rightMargin = dp(118)
			}
			addView(bottomImageView, imageViewLayoutParams4)
			
			
			val textViewLayoutParams = FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
			).apply {
				// 120dp keeps the name 2dp clear of the images' inner edges, which sit at 8 + 110
				// = 118dp.
				leftMargin = dp(120)
				rightMargin = dp(120)
			}
			addView(surahTextView, textViewLayoutParams)
		}
		
		
		ayahTextView = AppCompatTextView(context).apply {
			gravity = Gravity.START
			// LinkMovementMethod lets clickable spans in ayahText respond to taps.
			movementMethod = LinkMovementMethod.getInstance()
		}
		
		
		orientation = VERTICAL
		val surahRL = LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(44),
		).apply {
			topMargin = dp(8)
		}
		addView(surahLayout, surahRL)
		val ayahRL = LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,
		).apply {
			topMargin = dp(8)
			leftMargin = dp(8)
			rightMargin = dp(8)
		}
		addView(ayahTextView, ayahRL)
	}
	
}
