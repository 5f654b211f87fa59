/*
 * Gives fragments the injected app data manager's current theme, language and dictionary, and
 * passes each theme and language emission to overridable hooks on the main thread. Subscriptions
 * start in onViewCreated and are cleared in onDestroyView, so the hooks fire only while a view
 * exists. Helpers change the host activity's orientation and window flags and do nothing when no
 * activity is attached.
 */
package uz.islom.ui.fragment.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.AppDataManager
import uz.islom.data.dict.Dict
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme

abstract class BaseFragment : Fragment(), KoinComponent {

    private val appData: AppDataManager by inject()
    /**
     * Created once per fragment and reused each time the view is recreated.
     */
    private val compositeDisposable = CompositeDisposable()

    private var initialTheme = Theme.GREEN
    private var initialLang = Lang.UZ

    /**
     * Read from the manager on each access, so the value is never a stale copy.
     */
    internal val appTheme: Theme get() = appData.theme
    internal val appLang: Lang get() = appData.lang

    protected val dict: Dict get() = appData.dict

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view consumes taps, so they do not reach views beneath it in the same
        // container.
        view.isClickable = true
        // Work is subscribed on the computation scheduler and delivered on the main thread, so
        // overrides may touch views.
        appData.themePublisher
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onThemeChanged(it)
            }, {

            })
            .let {
                compositeDisposable.add(it)
            }

        appData.langPublisher
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLangChanged(it)
            }, {

            })
            .let {
                compositeDisposable.add(it)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() keeps the container usable when the view is created again
        compositeDisposable.apply {
            clear()
        }
    }

    /**
     * Default does nothing; subclasses override it to restyle their views.
     */
    open fun onThemeChanged(theme: Theme) {}

    open fun onLangChanged(lang: Lang) {}

    fun changeOrientation(isLandscape: Boolean) {
        // With no attached activity the safe call skips the assignment.
        activity?.requestedOrientation =
            if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun enableFullScreen(enabled: Boolean) {
        if (enabled) {
            // This flag lets the window extend past the screen bounds, under the system bars.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    fun enableKeepScreenOn(enabled: Boolean) {
        // The screen stays on only while this window is visible.
        if (enabled) activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
