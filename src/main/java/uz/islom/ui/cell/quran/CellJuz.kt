/*
 * Shows a two-line row: a bold title above a subtitle, each limited to one line and cut with an
 * ellipsis when too long. The title and subtitle setters write straight into their labels, and
 * appTheme recolours the background and both labels.
 */
package uz.islom.ui.cell.quran

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView

class CellJuz @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
	
	/**
	 * The default value does not run this setter, so colours apply only after a caller assigns a
	 * theme.
	 */
	var appTheme: Theme = Theme.GREEN
		set(v) {
			setBackgroundColor(v.quran.itemBgColorOdd)
			ayatView.setTextColor(v.quran.ayahMeaningTextColor)
			nameView.setTextColor(v.quran.ayahMeaningTextColor)
			field = v
		}
	
	var title: String = ""
		set(v) {
			field = v
			this.nameView.text = v
		}
	var subtitle: String = ""
		set(v) {
			field = v
			this.ayatView.text = v
		}
	
	private val nameView: BaseTextView
	private val ayatView: BaseTextView
	
	init {
		
		this.nameView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			// Deriving from the current typeface keeps its font family and only adds bold.
			typeface = Typeface.create(typeface, Typeface.BOLD)
			setTextSizeDp(16)
		}
		this.ayatView = BaseTextView(context).apply {
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setTextSizeDp(14)
		}
		
		
		isClickable = true
		
		val linearLayoutContainer = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			gravity = Gravity.CENTER_VERTICAL
			
			val textView1LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				bottomMargin = dp(1)
			}
			addView(nameView, textView1LayoutParams)
			
			val textView2LayoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT).apply {
				topMargin = dp(1)
			}
			addView(ayatView, textView2LayoutParams)
		}
		// This row has no fixed height. The column fills whatever height the parent gives, with
		// 16dp side insets, and centres its two lines vertically.
		val linearLayoutParams = LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT,
		).apply {
			leftMargin = dp(16)
			rightMargin = dp(16)
		}
		addView(linearLayoutContainer, linearLayoutParams)
	}
}
