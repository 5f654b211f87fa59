/*
 * Keeps the app's screen flow as fragments stacked on the activity's content view through one
 * FragmentManager. Root screens (start, error, main, intro) clear the back stack and are added
 * without a back-stack entry. Feature and detail screens are added on top with their tag as the
 * back-stack name. Before adding, most entry points look up their tag and return if a fragment
 * with that tag exists, so repeated taps open one copy. Several entry points share a tag
 * ("feature", "salahSettings"), so any one of them blocks the others while it is showing.
 */
package uz.islom.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.hideKeyboard
import uz.islom.model.entity.data.Asma
import uz.islom.model.entity.data.Dua
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.LaunchAble
import uz.islom.model.entity.data.Salah
import uz.islom.ui.fragment.feature.FragmentAsma
import uz.islom.ui.fragment.feature.FragmentDua
import uz.islom.ui.fragment.feature.FragmentNearMosques
import uz.islom.ui.fragment.feature.FragmentQaza
import uz.islom.ui.fragment.feature.FragmentQiblaDirection
import uz.islom.ui.fragment.feature.FragmentRadio
import uz.islom.ui.fragment.feature.FragmentTasbih
import uz.islom.ui.fragment.feature.ListFragmentAsma
import uz.islom.ui.fragment.feature.ListFragmentDua
import uz.islom.ui.fragment.feature.ListFragmentHoliday
import uz.islom.ui.fragment.intro.FragmentAlarmPermissions
import uz.islom.ui.fragment.intro.FragmentEconomyMode
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.fragment.main.FragmentError
import uz.islom.ui.fragment.main.FragmentMain
import uz.islom.ui.fragment.main.FragmentStart
import uz.islom.ui.fragment.main.ListFragmentNews
import uz.islom.ui.fragment.post.ListFragmentSaved
import uz.islom.ui.fragment.quran.FragmentBook
import uz.islom.ui.fragment.quran.FragmentQuran
import uz.islom.ui.fragment.settings.FeedbackFragment
import uz.islom.ui.fragment.settings.FragmentAbout
import uz.islom.ui.fragment.settings.FragmentMethodList
import uz.islom.ui.fragment.settings.FragmentOffer
import uz.islom.ui.fragment.settings.FragmentPrayTimeSettings
import uz.islom.ui.fragment.settings.ListFragmentLang
import uz.islom.ui.fragment.settings.ListFragmentNotificationReminder
import uz.islom.ui.fragment.settings.ListFragmentSalahAdjustment
import uz.islom.ui.fragment.settings.ListFragmentSalahNotificationReminder
import uz.islom.ui.fragment.settings.ListFragmentSalahTimeNotification
import uz.islom.ui.hijri_converter.HijriConverterFragment
import uz.islom.ui.settings.geopoint.SetLocationFragment
import uz.islom.ui.taqweem.MonthlyTaqweemFragment
import uz.islom.ui.taqweem.TaqweemMenuFragment

/**
 * Holds no state of its own; every decision reads the wrapped FragmentManager's back stack or its
 * tagged fragments.
 */
class Navigation(
    private val fragmentManager: FragmentManager
) {

    /**
     * Root screens are added without a back-stack entry, so pressing back on them reaches
     * navigateBack's empty-stack case and finishes the activity.
     */
    private fun openAsRoot(fragment: Fragment, tag: String) {
        popEveryFragment()
        addFragment(fragment, tag, false, false)
    }

    /**
     * Popping an entry inclusively also drops every entry above it. For example, with entries
     * "feature" then "quran", popping entry 0 removes both. The later iterations queue pops for
     * entries already covered by that first one.
     */
    private fun popEveryFragment() {
        val fragmentCount = fragmentManager.backStackEntryCount
        for (i in 0 until fragmentCount) {
            fragmentManager.popBackStack(
                fragmentManager.getBackStackEntryAt(i).id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    /**
     * A null activity with an empty back stack makes this a no-op.
     */
    fun navigateBack(baseActivity: Activity?) {
        when (fragmentManager.backStackEntryCount) {
            // popBackStackImmediate runs the pop synchronously, so the manager's state already
            // reflects it when this returns.
            0 -> baseActivity?.finish()
            else -> fragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Also clears the stack, like openAsRoot, so "start" becomes the only screen.
     */
    fun navigateToStart() {
        popEveryFragment()
        addFragment(FragmentStart.newInstance(), "start", false, false)
    }

    fun navigateToError() {
        popEveryFragment()
        addFragment(FragmentError.newInstance(), "error", false, false)
    }

    /**
     * The page index is passed to FragmentMain unchanged; this class does not check its range.
     */
    fun goToMain(page: Int) {
        openAsRoot(FragmentMain.newInstance(page), "main")
    }

    fun goToIntro() {
        openAsRoot(FragmentIntro.newInstance(), "intro")
    }

    /**
     * Resets to main page 0 first, so the economy-mode screen always sits directly above main with
     * one back-stack entry. Pressing back returns to main.
     */
    fun goToIgnoreBatteryOptimization() {
        goToMain(0)
        addFragment(FragmentEconomyMode.newInstance("main"), "battery_optimization_ignore", true, true)
    }

    fun goToAlarmSettings() {
        goToMain(0)
        addFragment(FragmentAlarmPermissions.newInstance("main"), "alarm_permission", true, true)
    }

    /**
     * Dispatches a menu feature either to a direct action or to a screen tagged "feature" placed
     * above main.
     */
    fun goToFeature(feature: Feature) {
        // Night mode only toggles the app theme and adds no fragment. Holiday, monthly taqweem and
        // the Hijri converter use their own tags (or none), so they skip the "feature" guard
        // below.
        if (feature == Feature.NIGHT_MODE) {
            IslomUzApp.instance.toggleTheme()
            return
        } else if (feature == Feature.HOLIDAY) {
            goToHolidays()
            return
        } else if (feature == Feature.TAQWEEM_MONTHLY) {
            // No tag check here, so each call stacks a new monthly taqweem fragment.
            addFragment(MonthlyTaqweemFragment(), "taqweem_monthly", true, true)
            return
        } else if (feature == Feature.HIJRI_CONVERTER) {
            gotToHijriConverter()
            return
        } else if(fragmentManager.findFragmentByTag("feature") != null) {
            return
        } else if ((fragmentManager.findFragmentByTag("main") == null)) {
            goToMain(0)
        }

        // Any feature not listed, such as ones handled earlier, falls back to the Asma list.
        addFragment(when (feature) {
            Feature.QURAN -> FragmentQuran.newInstance()
            Feature.MOSQUE -> FragmentNearMosques.newInstance()
            Feature.QIBLA -> FragmentQiblaDirection.newInstance()
            Feature.RADIO -> FragmentRadio.newInstance()
            Feature.ASMA -> ListFragmentAsma.newInstance()
            Feature.DUA -> ListFragmentDua.newInstance()
            Feature.TASBIH -> FragmentTasbih.newInstance()
            Feature.NEWS -> ListFragmentNews.newInstance()
            Feature.SALAH_TIMES -> ListFragmentSalahTimeNotification.newInstance()
            Feature.SELECT_LANGUAGE -> ListFragmentLang.newInstance()
            Feature.NOTIFICATION -> ListFragmentSalahNotificationReminder.newInstance()
            Feature.PRAY_TIMES_SETTINGS -> FragmentPrayTimeSettings.newInstance()
            Feature.FEEDBACK -> FeedbackFragment.newInstance()
            Feature.APPS -> FragmentOffer.newInstance()
            Feature.ABOUT -> FragmentAbout.newInstance()
            Feature.TAQWEEM -> TaqweemMenuFragment()
            Feature.QAZA -> FragmentQaza()
            else -> ListFragmentAsma.newInstance()
        }, "feature", true, true)
    }

    /**
     * Each launch target resets to main page 0 and stacks its screen without animation. An
     * unrecognised LaunchAble ends on main alone.
     */
    fun navigateToLaunch(launchAble: LaunchAble) {
        // Logs the launch target at error level.
        Timber.e(launchAble.toString())
        if(launchAble is LaunchAble.Salah) {
            goToMain(0)
            // Tagged "feature", so goToFeature and goToSaved are ignored while this screen is
            // open.
            addFragment(ListFragmentSalahTimeNotification(), "feature", true, false)
        } else if (launchAble is LaunchAble.Radio) {
            goToMain(0)
            addFragment(FragmentRadio(), "feature", true, false)
        } else if(launchAble is LaunchAble.News) {
            goToMain(0)
            addFragment(ListFragmentNews.newInstance(), "feature", true, false)
        } else {
            goToMain(0)
        }
    }

    /**
     * Shares the "feature" tag, so saved posts do not open over an open feature screen.
     */
    fun goToSaved() {
        if (fragmentManager.findFragmentByTag("feature") != null) {
            return
        }
        addFragment(ListFragmentSaved.newInstance(), "feature", true, true)
    }

    /**
     * The "quran" tag guard lets only one book reader exist; a second call with another page is
     * ignored rather than changing the page.
     */
    fun navigateToQuran(page: Int) {
        if (fragmentManager.findFragmentByTag("quran") != null) {
            return
        }
        addFragment(FragmentBook.newInstance(page), "quran", true, true)
    }

    fun goToAsma(asmaUlHusna: Asma) {
        if (fragmentManager.findFragmentByTag("asma") != null) {
            return
        }

        addFragment(FragmentAsma.newInstance(asmaUlHusna), "asma", true, true)
    }

    fun goToDua(dua: Dua) {
        if (fragmentManager.findFragmentByTag("dua") != null) {
            return
        }

        addFragment(FragmentDua.newInstance(dua), "dua", true, true)
    }

    /**
     * Unlike the other settings screens, this one replaces any fragment tagged "salahSettings"
     * instead of returning early. The removal is queued with commit() before the add, so it runs
     * first.
     */
    fun goToMethods() {
        val oldFragment = fragmentManager.findFragmentByTag("salahSettings")
        if (oldFragment != null) fragmentManager.beginTransaction().remove(oldFragment).commit()
        addFragment(FragmentMethodList.newInstance(), "salahSettings", true, true)
    }

    /**
     * Shares "salahSettings" with goToMethods and goToLocation, so this does nothing while any of
     * those screens is open.
     */
    fun goToAdjustments() {
        if (fragmentManager.findFragmentByTag("salahSettings") != null) {
            return
        }
        addFragment(ListFragmentSalahAdjustment.newInstance(), "salahSettings", true, true)
    }

    fun goToLocation() {
        if (fragmentManager.findFragmentByTag("salahSettings") != null) {
            return
        }
        addFragment(SetLocationFragment(), "salahSettings", true, true)
    }

    /**
     * Only one reminder screen at a time; a call for a different Salah is ignored while one is
     * open.
     */
    fun goToSalahNotificationReminder(salah: Salah) {
        if (fragmentManager.findFragmentByTag("salahNotification") != null) {
            return
        }
        addFragment(
            ListFragmentNotificationReminder.newInstance(salah),"salahNotification",
            true, true
        )
    }

    private fun goToHolidays() {
        if (fragmentManager.findFragmentByTag("holidays") != null) {
            return
        }
        addFragment(ListFragmentHoliday.newInstance(), "holidays", true, true)
    }

    private fun gotToHijriConverter() {
        if (fragmentManager.findFragmentByTag("hijri_converter") != null) {
            return
        }
        addFragment(HijriConverterFragment(), "hijri_converter", true, true)
    }

    /**
     * Adds the fragment over android.R.id.content and commits it. The keyboard steps use the
     * fragment's own context and activity, and are skipped while those are null.
     */
    private fun addFragment(
        fragment: Fragment, tag: String,
        withBackStack: Boolean, withAnimation: Boolean
    ) {
        (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(fragment.view?.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)

        // Transaction steps are applied in order inside apply; the commit and the keyboard call
        // run within the same block.
        fragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, pop-enter and pop-exit. Both exits slide out
            // right.
            if (withAnimation) {
                setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_right,
                    R.anim.slide_in_right, R.anim.slide_out_right
                )
            }
            // add keeps the screens below in place, so lower fragments stay alive under the new
            // one.
            add(android.R.id.content, fragment, tag)
            // The tag doubles as the back-stack entry name.
            if (withBackStack) addToBackStack(tag)
            // Both branches commit allowing state loss, so the transaction goes through even after
            // the activity state is saved. Below API 24 the pending transactions are also run at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                commitAllowingStateLoss()
            } else {
                commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
            // Uses the hideKeyboard extension on the fragment's activity; it is skipped when the
            // fragment has no activity yet.
            fragment.activity?.hideKeyboard()
        }
    }

}
