/*
 * Shows a 56dp-tall row with a centred order label in its start corner, and beside it a title
 * above a description, each limited to one line. number, title and description each write straight
 * to their label, and a null value is passed to the label as it is. appTheme recolours the
 * background and the three labels.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellReaden @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
	
	/**
	 * The default value does not run this setter, so theme colours appear only once a caller
	 * assigns one.
	 */
	var appTheme: Theme = Theme.GREEN
		set(v) {
			setBackgroundColor(v.quran.itemBgColorOdd)
			orderView.setTextColor(v.quran.ayahMeaningTextColor)
			descriptionView.setTextColor(v.quran.ayahMeaningTextColor)
			surahNameTextView.setTextColor(v.quran.ayahMeaningTextColor)
			field = v
		}
	
	var number: String? = ""
		set(v) {
			orderView.text = v
			field = v
		}
	var title: String? = ""
		set(v) {
			field = v
			surahNameTextView.text = v
		}
	var description: String? = ""
		set(v) {
			field = v
			this.descriptionView.text = v
		}
	
	private val surahNameTextView: BaseTextView
	private val descriptionView: BaseTextView
	private val orderView: BaseTextView
	
	init {
		
		surahNameTextView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setTextSizeDp(16)
		}
		this.descriptionView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setTextSizeDp(14)
		}
		this.orderView = BaseTextView(context).apply { setTextSizeDp(18); gravity = Gravity.CENTER }
		
		
		isClickable = true
		
		// Gravity.START pins the 56dp square to the start edge. Nothing is placed at the end.
		orderView.let { addView(it, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.START)) }
		
		val linearLayoutContainer = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			gravity = Gravity.CENTER_VERTICAL
			
			val textView1LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				bottomMargin = dp(1)
			}
			addView(surahNameTextView, textView1LayoutParams)
			
			val textView2LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				topMargin = dp(1)
			}
			addView(descriptionView, textView2LayoutParams)
		}
		// Both 56dp insets match the order label's width, so the text starts right after the label
		// and the 56dp strip at the end stays empty.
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
