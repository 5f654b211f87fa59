package uz.islom.ui.fragment.feature

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import org.koin.core.component.inject
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.api.preference.AsmaPreferences
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.TopLayoutAsma
import uz.islom.ui.view.BaseTextView

/**
 * One of the names of Allah: the Arabic name, its reading and its meaning, at the kept text size.
 */
class FragmentAsma : BaseFragmentSwipe() {

    private val preferences: AsmaPreferences by inject()

    private val asma: Asma by lazy { requireArguments().getParcelable<Asma>("asma") ?: Asma() }

    companion object {
        private const val TITLE_SIZE = 22
        private const val TEXT_SIZE = 16

        fun newInstance(asma: Asma) = FragmentAsma().apply {
            arguments = Bundle().apply { putParcelable("asma", asma) }
        }
    }

    override fun getContentView(c: Context): View {
        return LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(appTheme.general.bgColor)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTheme(appTheme)
                setTitle(Feature.ASMA.shortName.getText(appLang))
                setUpBackAction { (activity as? ActivityMain)?.navigationManager?.navigateBack(activity) }
                setUpFirstAction(R.drawable.ic_font, appLang.common.fontSize) { toggleTextSize() }
            }, LinearLayout.LayoutParams(MATCH_PARENT, dp(56)))
            addView(NestedScrollView(context).apply {
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(TopLayoutAsma(context).apply {
                        theme = appTheme
                        setText(asma.body)
                    }, LinearLayout.LayoutParams(MATCH_PARENT, dp(160)))
                    addView(BaseTextView(context).apply {
                        id = R.id.idTitleView
                        text = asma.name.getText(appLang)
                        gravity = Gravity.CENTER
                        setTextSizeDp(TITLE_SIZE + preferences.textSize * 2)
                        setTextColor(appTheme.general.textColor)
                    }, LinearLayout.LayoutParams(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    addView(BaseTextView(context).apply {
                        id = R.id.idTextView
                        text = Html.fromHtml(asma.description.getText(appLang), Html.FROM_HTML_MODE_LEGACY)
                        setTextSizeDp(TEXT_SIZE + preferences.textSize * 2)
                        setTextColor(appTheme.general.textColor)
                        setPadding(dp(16), dp(16), dp(16), dp(16))
                    }, LinearLayout.LayoutParams(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                })
            }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(LayoutFooter(context).apply { setTheme(appTheme) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(96)))
        }
    }

    /**
     * The kept text size steps through 0, 1 and 2, each step 2dp larger than the last.
     */
    private fun toggleTextSize() {
        preferences.textSize = (preferences.textSize + 1) % 3
        view?.findViewById<BaseTextView>(R.id.idTitleView)?.setTextSizeDp(TITLE_SIZE + preferences.textSize * 2)
        view?.findViewById<BaseTextView>(R.id.idTextView)?.setTextSizeDp(TEXT_SIZE + preferences.textSize * 2)
    }
}
