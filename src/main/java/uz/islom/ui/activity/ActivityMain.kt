package uz.islom.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import uz.islom.UpdatesCenter
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.LaunchAble
import uz.islom.ui.Navigation
import uz.islom.ui.base.BaseActivity
import uz.islom.vm.ViewModelMain

/**
 * The launcher: shows the screen that fits the device's state (start, error, intro or main) and,
 * when started from a notification or widget, the screen its "launch" extra names.
 */
class ActivityMain : BaseActivity(), FragmentHolder {

    var navigationManager: Navigation? = null

    private val viewModel by lazy { ViewModelProvider(this)[ViewModelMain::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the observer is attached, since the observer reads it on every state.
        navigationManager = Navigation(supportFragmentManager)

        viewModel.state.observe(this) { state ->
            val navigation = navigationManager ?: return@observe
            when (state) {
                ViewModelMain.State.LOADING -> navigation.navigateToStart()
                ViewModelMain.State.NO_INTERNET -> navigation.navigateToError()
                ViewModelMain.State.NOT_INITIALIZED -> navigation.goToIntro()
                ViewModelMain.State.INITIALIZED ->
                    launchAble()?.let { navigation.navigateToLaunch(it) } ?: navigation.goToMain(0)
                ViewModelMain.State.ALARM_SETTINGS -> navigation.goToAlarmSettings()
                ViewModelMain.State.BATTERY_OPTIMIZATION_IGNORE -> navigation.goToIgnoreBatteryOptimization()
                null -> Unit
            }
        }
        // The stream keeps its last signal: one from before this screen is not acted on again.
        var earlier = UpdatesCenter.unauthorized.value == true
        // Observing hands over the held value first. earlier skips only that delivery and is then
        // cleared, so any later true calls reAuth.
        UpdatesCenter.unauthorized.observe(this) { if (it == true && !earlier) viewModel.reAuth(); earlier = false }

        // Only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) viewModel.onInit(this)
    }

    /**
     * A missing or unknown extra gives null. A news launch without newsId carries 0.
     */
    private fun launchAble(): LaunchAble? = when (intent.getStringExtra("launch")) {
        "salah" -> LaunchAble.Salah
        "radio" -> LaunchAble.Radio
        "news" -> LaunchAble.News(intent.getLongExtra("newsId", 0))
        else -> null
    }

    override fun navigationBack() {
        navigationManager?.navigateBack(this)
    }

    override fun navigate(feature: Feature) {
        navigationManager?.goToFeature(feature)
    }
}
