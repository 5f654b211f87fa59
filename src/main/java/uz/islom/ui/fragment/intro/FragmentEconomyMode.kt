package uz.islom.ui.fragment.intro

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import org.koin.android.ext.android.inject
import uz.islom.databinding.FragmentIntroEconomyBinding
import uz.islom.model.repo.AppRepository
import uz.islom.ui.base.BaseFragment

/**
 * Asks the user to let reminders run in battery-saver mode: the button opens the system's request
 * to ignore battery optimisation for the app, once.
 */
class FragmentEconomyMode : BaseFragment() {

    private val binding by viewBinding(FragmentIntroEconomyBinding::inflate)
    private val repository: AppRepository by inject()

    companion object {
        fun newInstance(from: String) = FragmentEconomyMode().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(appTheme.intro.bgColor)
        binding.titleView.text = appLang.settings.batteryOptimization
        binding.subTitleView.text = appLang.intro.notificationTitle
        binding.descriptionView.text = appLang.intro.batteryOptimizationDesc
        binding.iconView.setColorFilter(appTheme.intro.imageColor)
        binding.buttonNext.theme = appTheme
        binding.buttonNext.text = appLang.common.allow
        binding.buttonNext.setOnClickListener {
            repository.setBatteryOptimizationIgnoreShown(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${requireContext().packageName}"))
                )
            }
            holder?.navigationBack()
        }
    }
}
