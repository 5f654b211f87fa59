package uz.islom.ui.fragment.intro

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import uz.islom.databinding.FragmentAlarmPermissionBinding
import uz.islom.ui.base.BaseFragment

/**
 * Asks the user to allow exact alarms, without which the salah reminders can't fire on time: the
 * button opens the system's setting for the app.
 */
class FragmentAlarmPermissions : BaseFragment() {

    private val binding by viewBinding(FragmentAlarmPermissionBinding::inflate)

    companion object {
        fun newInstance(from: String) = FragmentAlarmPermissions().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(appTheme.intro.bgColor)
        binding.titleView.text = appLang.settings.alarmPermission
        binding.subTitleView.text = appLang.intro.notificationTitle
        binding.descriptionView.text = appLang.intro.alarmPermissionDesc
        binding.iconView.setColorFilter(appTheme.intro.imageColor)
        binding.buttonNext.theme = appTheme
        binding.buttonNext.text = appLang.common.allow
        binding.buttonNext.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                startActivity(
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:${requireContext().packageName}"))
                )
            }
            holder?.navigationBack()
        }
    }
}
