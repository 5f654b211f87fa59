/*
 * Shows the calendar menu screen, with a toolbar that goes back and three rows that open the
 * monthly times, holidays and Hijri converter features through holder. initView applies the theme
 * colours first, then sets the localized texts from dict and the click handlers.
 */
package uz.islom.ui.taqweem

import android.os.Bundle
import android.view.View

import uz.islom.R
import uz.islom.data.dict.Key
import uz.islom.databinding.FragmentTaqweemMenuBinding
import uz.islom.ext.drawable
import uz.islom.model.entity.data.Feature
import uz.islom.ui.base.BaseFragment

class TaqweemMenuFragment : BaseFragment() {

    private val binding by viewBinding(FragmentTaqweemMenuBinding::inflate)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setupTheme()

        binding.toolbarInclude.toolbar.apply {
            title = dict[Key.TAQWEEM]
            // holder is null-checked, so a click while no holder is present does nothing.
            setNavigationOnClickListener { holder?.navigationBack() }
        }

        binding.itemMonthlyTime.apply {
            text = dict[Key.TAQWEEM_MONTHLY]
            setOnClickListener { holder?.navigate(Feature.CREATOR.TAQWEEM_MONTHLY) }
        }
        binding.itemHolidays.apply {
            text = dict[Key.TAQWEEM_HOLIDAYS]
            setOnClickListener { holder?.navigate(Feature.CREATOR.HOLIDAY) }
        }
        binding.itemDateConverter.apply {
            text = dict[Key.TAQWEEM_HIJRI_CONVERTER]
            setOnClickListener { holder?.navigate(Feature.CREATOR.HIJRI_CONVERTER) }
        }
    }

    private fun setupTheme() {
        binding.root.setBackgroundColor(appTheme.general.bgColor)
        binding.toolbarInclude.toolbar.apply {
            setBackgroundColor(appTheme.general.headerBgColor)
            setTitleTextColor(appTheme.general.headerTextColor)
            // The back icon is tinted with the header text colour so it matches the toolbar title.
            navigationIcon = this@TaqweemMenuFragment.drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)
        }

        // All three menu rows share the item background and body text colour.
        listOf(
            binding.itemMonthlyTime,
            binding.itemHolidays,
            binding.itemDateConverter
        ).forEach {
            it.setBackgroundColor(appTheme.general.itemBgColor)
            it.setTextColor(appTheme.general.textColor)
        }

        listOf(
            binding.iconArrowMonthly,
            binding.iconArrowHolidays,
            binding.iconArrowDateConverter
        ).forEach {
            // The arrows use the same colour as the row text, so they stay visible against
            // itemBgColor.
            it.setColorFilter(appTheme.general.textColor)
        }

        binding.footerView.setColorFilter(appTheme.general.footerColor)
    }
}
