package uz.islom.ui.fragment.main

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ButtonAction
import uz.islom.vm.ViewModelMain

/**
 * Shown when the first start finds no connection; retry asks the activity's ViewModelMain again.
 */
class FragmentError : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = FragmentError()
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            setBackgroundColor(appTheme.main.bgColor)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(BaseTextView(context).apply {
                    id = R.id.idTextView
                    text = appLang.common.noNetwork
                    gravity = Gravity.CENTER
                    setTextSizeDp(18)
                    setTextColor(appTheme.main.titleColor)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(ButtonAction(context).apply {
                    id = R.id.idActionView
                    theme = appTheme
                    text = appLang.common.retry
                    setOnClickListener {
                        ViewModelProvider(requireActivity())[ViewModelMain::class.java].refresh()
                    }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)).apply {
                    setMargins(dp(32), dp(24), dp(32), 0)
                })
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onLangChanged(lang: Lang) {
        view?.findViewById<BaseTextView>(R.id.idTextView)?.text = lang.common.noNetwork
        view?.findViewById<ButtonAction>(R.id.idActionView)?.text = lang.common.retry
    }
}
