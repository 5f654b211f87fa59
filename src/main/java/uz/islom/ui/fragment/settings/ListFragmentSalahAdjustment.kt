package uz.islom.ui.fragment.settings

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.SalahAdjustment
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.settings.ListAdapterSalahAdjustment
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.vm.salah.ViewModelSalahAdjustment

/**
 * One row per salah with its time shift; a tap opens a picker for that salah's shift.
 */
class ListFragmentSalahAdjustment : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = ListFragmentSalahAdjustment()
    }

    private val viewModel by lazy { ViewModelProvider(this)[ViewModelSalahAdjustment::class.java] }

    private val listAdapter by lazy {
        ListAdapterSalahAdjustment(this::showAdjustmentDialog).apply {
            theme = appTheme
            lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTitle(appLang.settings.adjustment)
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
            addView(FrameLayout(context).apply {
                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
                addView(RecyclerView(context).apply {
                    id = R.id.idRecyclerView
                    layoutManager = LinearLayoutManager(context)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = listAdapter
                    addItemDecoration(ItemDivider(context, appTheme, 0))
                    OverScrollDecoratorHelper.setUpOverScroll(this, 0)
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topMargin = dp(56)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.data.value?.let { onData(it) }
        viewModel.data.observe(viewLifecycleOwner) { onData(it) }
    }

    private fun onData(data: List<SalahAdjustment>) {
        listAdapter.data = data
    }

    /**
     * The stored value runs from 0 to 120 with 60 meaning no shift, so the picker works on the
     * stored value and shows it less 60 in the adjustment format.
     */
    private fun showAdjustmentDialog(item: SalahAdjustment) {
        val activity = this@ListFragmentSalahAdjustment.activity
        if (activity == null || activity.isFinishing) return

        val picker = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = 120
            displayedValues = Array(121) { String.format(appLang.settings.adjustmentFormat, it - 60) }
            wrapSelectorWheel = false
            value = item.adjustment
        }
        AlertDialog.Builder(requireContext())
            .setTitle(item.salah.name.getText(appLang))
            .setView(picker)
            .setPositiveButton(appLang.common.alertOk) { _, _ ->
                viewModel.setAdjustment(item.salah, picker.value)
            }
            .setNegativeButton(appLang.common.alertCancel, null)
            .show()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        listAdapter.theme = theme
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTheme(theme)
        view?.findViewById<LayoutFooter>(R.id.idFooterLayout)?.setTheme(theme)
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        listAdapter.lang = lang
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTitle(lang.settings.adjustment)
    }
}
