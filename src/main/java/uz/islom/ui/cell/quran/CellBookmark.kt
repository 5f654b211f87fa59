/*
 * Builds a fixed 56dp-tall list row with a bookmark image button in the top-start corner, a
 * centred order label in the top-end corner, and a two-line text column between them. Callers fill
 * it through number, title and description, colour it through appTheme, and wire the button
 * through setBookmarkAction. Each setter pushes its value straight into the child view it owns, so
 * the row keeps no other state.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class CellBookmark @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
	
	/**
	 * Assigning a theme recolours the background, all three labels and the button tint in one
	 * step. The default value does not run this setter, so the views keep their own colours until
	 * a caller assigns a theme.
	 */
	var appTheme: Theme = Theme.GREEN
		set(v) {
			setBackgroundColor(v.quran.itemBgColorOdd)
			orderView.setTextColor(v.quran.ayahMeaningTextColor)
			descriptionView.setTextColor(v.quran.ayahMeaningTextColor)
			surahNameTextView.setTextColor(v.quran.ayahMeaningTextColor)
			bookmarkButton.setColorFilter(v.quran.actionColorEnabled)
			field = v
		}
	
	var number = ""
		set(v) {
			orderView.text = v
			field = v
		}
	var title = ""
		set(v) {
			field = v
			surahNameTextView.text = v
		}
	var description: String? = ""
		set(v) {
			field = v
			this.descriptionView.text = v
		}
	
	/**
	 * Each call replaces the button's click listener, so only the latest action runs, and taps
	 * elsewhere on the row do not trigger it.
	 */
	fun setBookmarkAction(bookmarkAction: () -> Unit) {
		bookmarkButton.setOnClickListener { bookmarkAction.invoke() }
	}
	
	private val bookmarkButton: BaseImageButton
	private val surahNameTextView: BaseTextView
	private val descriptionView: BaseTextView
	private val orderView: BaseTextView
	
	init {
		val bookmarkButton = BaseImageButton(context)
		bookmarkButton.setImageResource(R.drawable.ic_bookmark)
		bookmarkButton.setButtonPadding(bookmarkButton.dp(16))
		this.bookmarkButton = bookmarkButton
		
		surahNameTextView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setTextSizeDp(16)
		}
		descriptionView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setTextSizeDp(14)
		}
		orderView = BaseTextView(context).apply { setTextSizeDp(20); gravity = Gravity.CENTER }
		
		
		isClickable = true
		
		// With no gravity given, the button sits in the top-start corner of the row.
		bookmarkButton.let { addView(it, FrameLayout.LayoutParams(dp(56), dp(56))) }
		orderView.let { addView(it, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.END)) }
		
		val linearLayoutContainer = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			gravity = Gravity.CENTER_VERTICAL
			
			// Create and add text views to the LinearLayout
			val textView1LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				// A 1dp margin below the title and a 1dp margin above the description leave a 2dp
				// gap between the two lines.
				bottomMargin = dp(1)
			}
			addView(surahNameTextView, textView1LayoutParams)
			
			// Create and add text views to the LinearLayout
			val textView2LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				topMargin = dp(1)
			}
			addView(descriptionView, textView2LayoutParams)
		}
		// The column takes the full 56dp row height and is inset 56dp on each side. That is the
		// width of the button at the start and of the order label at the end, so the three views
		// never overlap.
		val linearLayoutParams = LayoutParams(
			LayoutParams.MATCH_PARENT,
			dp(56),
		).apply {
			val w = dp(56)
			leftMargin = w
			rightMargin = w
		}
		addView(linearLayoutContainer, linearLayoutParams)
	}
}
