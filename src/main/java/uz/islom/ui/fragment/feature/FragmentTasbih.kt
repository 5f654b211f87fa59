package uz.islom.ui.fragment.feature

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.ZikrState
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.TopLayoutZikr
import uz.islom.ui.view.ButtonZikr
import uz.islom.vm.feature.ViewModelZikr

/**
 * The tasbih: each tap on the button counts one; the round shows the progress towards 33 or 99,
 * and the total is kept.
 */
class FragmentTasbih : BaseFragmentSwipe() {

    private val viewModel by lazy { ViewModelProvider(this)[ViewModelZikr::class.java] }

    companion object {
        fun newInstance() = FragmentTasbih()
    }

    override fun getContentView(c: Context): View {
        return LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(appTheme.general.bgColor)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTheme(appTheme)
                setTitle(Feature.TASBIH.shortName.getText(appLang))
                setUpBackAction { (activity as? ActivityMain)?.navigationManager?.navigateBack(activity) }
                setUpFirstAction(R.drawable.ic_refresh) { viewModel.clearProgress() }
            }, LinearLayout.LayoutParams(MATCH_PARENT, dp(56)))
            addView(TopLayoutZikr(context).apply {
                id = R.id.idTopLayout
                theme = appTheme
                setOnClickListener { viewModel.changeCount() }
            }, LinearLayout.LayoutParams(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(FrameLayout(context).apply {
                addView(ButtonZikr(context).apply {
                    id = R.id.idActionButton
                    theme = appTheme
                    setOnClickListener { viewModel.increment() }
                }, FrameLayout.LayoutParams(dp(160), dp(160), Gravity.CENTER))
            }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(LayoutFooter(context).apply { setTheme(appTheme) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(96)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.zikrStateData.observe(viewLifecycleOwner) { onState(it) }
    }

    private fun onState(state: ZikrState) {
        view?.findViewById<TopLayoutZikr>(R.id.idTopLayout)?.apply {
            allCount = appLang.feature.zikrAll.format(state.all)
            zikrProgress = if (state.max > 0) state.progress.toFloat() / state.max else 0f
            progressInfo = "${state.progress}/${state.max}"
        }
        view?.findViewById<ButtonZikr>(R.id.idActionButton)?.count = state.progress
    }
}
