/*
 * Base activity that applies the app theme to the window when it is created. It exposes the stored
 * theme, language and dictionary to subclasses, and runs its coroutines on the main dispatcher. It
 * also finishes on up-navigation and provides a lazy view-binding helper.
 */
package uz.islom.ui.base

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlin.lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.android.mvp.BaseMvpActivity
import uz.islom.data.AppDataManager
import uz.islom.data.dict.Dict
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme

abstract class BaseActivity : BaseMvpActivity(), BaseMvpView, KoinComponent, CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    private val appData: AppDataManager by inject()

    /**
     * Theme and language are read once, when the activity is constructed, so this runs the
     * injected lookup early. Later changes reach an activity only after it is recreated, while
     * dict is read again on every access.
     */
    internal val appTheme: Theme = appData.theme
    internal val appLang: Lang = appData.lang
    val dict: Dict
        get() = appData.dict

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.setBackgroundColor(appTheme.main.statusBarColor)

        // Without this flag, the statusBarColor set next is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = appTheme.main.statusBarColor

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Needs API 23. A light theme sets the light-status-bar flag so the status bar icons
            // are dark. Otherwise only that bit is cleared, and other visibility bits are kept.
            window.decorView.systemUiVisibility = if (appTheme.isLight) {
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun setHomeAsUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up-navigation closes this activity instead of starting a parent activity.
        finish()
        return true
    }

    fun <T : ViewBinding> AppCompatActivity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
        lazy(LazyThreadSafetyMode.NONE) {
            bindingInflater.invoke(layoutInflater)
        }
}
