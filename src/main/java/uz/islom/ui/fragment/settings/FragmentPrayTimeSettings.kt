/*
 * Builds and runs the prayer-time settings screen: a header with a back action, a footer, and a
 * scrolling list of rows for geo point, calculation method, Asr calculation and adjustments.
 * getContentView creates every view in code and gives the value text views ids. onViewCreated then
 * feeds those views from UpdatesCenter LiveData streams and from the manager's current-location
 * publisher, and the private bind functions look the ids up on each update. A row tap either hands
 * navigation to ActivityMain's navigationManager or opens a single-choice dialog whose pick goes
 * to PrayingTimesManager. The location subscription is kept in a field so that onDestroy can
 * dispose it.
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT as matchParent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT as wrapContent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.switchmaterial.SwitchMaterial

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.data.PrayingTimesManager
import uz.islom.ext.dp
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.HighLatitudeMethod
import uz.islom.model.entity.data.Method
import uz.islom.ui.activity.ActivityMain
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView

/**
 * Fragment built on BaseFragmentSwipe that supplies its own view tree through getContentView, with
 * texts from appLang and colours from appTheme.
 */
class FragmentPrayTimeSettings : BaseFragmentSwipe() {

    companion object {
        /**
         * Takes no arguments, because the screen reads all of its state from PrayingTimesManager
         * and UpdatesCenter once the view exists.
         */
        fun newInstance() = FragmentPrayTimeSettings()
    }

    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }
    /**
     * Koin resolves this lazily on first access, so the manager is first touched in onViewCreated
     * or in a dialog, not when the fragment is constructed.
     */
    private val prayingTimesManager: PrayingTimesManager by inject()

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Holds the current-location subscription made in onViewCreated; onDestroy disposes it so the
     * publisher no longer calls bindGeoPoint for this fragment.
     */
    private var disposable: Disposable? = null

    /**
     * The header is pinned to the top at 56dp, the footer to the bottom at 96dp, and the content
     * frame is shifted down by the header height. Value text views get their ids here so the bind
     * functions can find them later.
     */
    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                // The title comes from the feature's full name, localized for the current appLang.
                setTitle(Feature.PRAY_TIMES_SETTINGS.fullName.getText(appLang))
                setTheme(appTheme)
                // Back goes through ActivityMain's navigation manager. If the host is some other
                // activity, the cast yields null and the tap does nothing.
                setUpBackAction {
                    (activity as? ActivityMain)
                        ?.navigationManager
                        ?.navigateBack(activity)
                }
            }, FrameLayout.LayoutParams(matchParent, dp(56)))
            // The footer sits at the bottom at 96dp and is themed like the header.
            addView(LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            }, FrameLayout.LayoutParams(matchParent, dp(96), Gravity.BOTTOM))
            // This frame is added after the footer, so it is drawn on top where the two overlap.
            // Its 56dp top margin matches the header height, so the list starts just below the
            // header.
            addView(FrameLayout(context).apply {
                addView(ScrollView(context).apply {
                    // Adds overscroll bounce to this ScrollView through the
                    // OverScrollDecoratorHelper library.
                    OverScrollDecoratorHelper.setUpOverScroll(this)

                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL

                        // Geo point row, 64dp tall: a fixed label sits over a value line that
                        // bindGeoPoint fills in.
                        addView(FrameLayout(context).apply {
                            setBackgroundColor(appTheme.general.itemBgColor)

                            addView(AppCompatImageView(context).apply {
                                id = R.id.idInfoView

                                val size = dp(16)
                                setPadding(size, size, size, size)
                                setImageResource(R.drawable.ic_arrow_right)
                                setColorFilter(appTheme.general.textColor)
                            }, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER_VERTICAL or Gravity.END))

                            // The 64dp right margin keeps both text lines clear of the 56dp arrow
                            // at the end, with 8dp to spare.
                            addView(LinearLayout(context).apply {
                                orientation = LinearLayout.VERTICAL
                                gravity = Gravity.CENTER_VERTICAL

                                addView(BaseTextView(context).apply {
                                    // One line with an end ellipsis, so a long label cannot grow
                                    // past the fixed 64dp row height.
                                    this.maxLines = 1
                                    this.ellipsize = TextUtils.TruncateAt.END
                                    text = appLang.settings.yourGeoPoint
                                    setTextColor(appTheme.general.textColor)
                                    setTextSizeDp(16)
                                }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    leftMargin = dp(16)
                                    rightMargin = dp(16)
                                    bottomMargin = dp(1)
                                })

                                addView(BaseTextView(context).apply {
                                    // bindGeoPoint finds this view by this id, so the id has to
                                    // stay on this text view.
                                    id = R.id.idActionView
                                    this.maxLines = 1
                                    this.ellipsize = TextUtils.TruncateAt.END
                                    setTextColor(appTheme.general.textColor)
                                    setTextSizeDp(14)
                                }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    leftMargin = dp(16)
                                    rightMargin = dp(16)
                                    topMargin = dp(1)
                                })
                            }, FrameLayout.LayoutParams(matchParent, matchParent).apply {
                                rightMargin = dp(64)
                            })

                            // A tap anywhere in the row opens the location screen through the
                            // navigation manager. Nothing happens if the host is not ActivityMain.
                            setOnClickListener {
                                (activity as? ActivityMain)
                                    ?.navigationManager
                                    ?.goToLocation()
                            }
                        }, LinearLayout.LayoutParams(matchParent, dp(64)))

                        // This empty 1dp View leaves a thin gap between rows, through which
                        // whatever lies behind the list shows.
                        addView(View(context), LinearLayout.LayoutParams(matchParent, dp(1)))

                        // Method row, 56dp tall: a single text view that bindMethod fills with the
                        // method name and its fajr and isha values.
                        addView(FrameLayout(context).apply {
                            setBackgroundColor(appTheme.general.itemBgColor)

                            addView(AppCompatImageView(context).apply {
                                val size = dp(16)
                                setPadding(size, size, size, size)
                                setImageResource(R.drawable.ic_arrow_right)
                                setColorFilter(appTheme.general.textColor)
                            }, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER_VERTICAL or Gravity.END))

                            addView(BaseTextView(context).apply {
                                id = R.id.idActionView3
                                // Two lines are allowed here because the method summary carries a
                                // name plus two values.
                                this.maxLines = 2
                                this.ellipsize = TextUtils.TruncateAt.END
                                setTextColor(appTheme.general.textColor)
                                setTextSizeDp(14)
                            }, FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.CENTER_VERTICAL).apply {
                                rightMargin = dp(56)
                                leftMargin = dp(16)
                            })

                            // Tapping the row opens the methods screen instead of a dialog, so the
                            // choice is made and saved elsewhere.
                            setOnClickListener {
                                (activity as? ActivityMain)
                                    ?.navigationManager
                                    ?.goToMethods()
                            }
                        }, FrameLayout.LayoutParams(matchParent, dp(56)))

                        addView(View(context), LinearLayout.LayoutParams(matchParent, dp(1)))

                        // Asr row, shaped like the geo point row: a fixed label above the current
                        // choice, which bindAsrCalculation writes into idActionView5.
                        addView(FrameLayout(context).apply {
                            setBackgroundColor(appTheme.general.itemBgColor)

                            addView(AppCompatImageView(context).apply {
                                id = R.id.idInfoView

                                val size = dp(16)
                                setPadding(size, size, size, size)
                                setImageResource(R.drawable.ic_arrow_right)
                                setColorFilter(appTheme.general.textColor)
                            }, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER_VERTICAL or Gravity.END))

                            addView(LinearLayout(context).apply {
                                orientation = LinearLayout.VERTICAL
                                gravity = Gravity.CENTER_VERTICAL

                                addView(BaseTextView(context).apply {
                                    this.maxLines = 1
                                    this.ellipsize = TextUtils.TruncateAt.END
                                    text = appLang.settings.asrCalculation
                                    setTextColor(appTheme.general.textColor)
                                    setTextSizeDp(16)
                                }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    leftMargin = dp(16)
                                    rightMargin = dp(16)
                                    bottomMargin = dp(1)
                                })

                                addView(BaseTextView(context).apply {
                                    id = R.id.idActionView5
                                    this.maxLines = 1
                                    this.ellipsize = TextUtils.TruncateAt.END
                                    setTextColor(appTheme.general.textColor)
                                    setTextSizeDp(14)
                                }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    leftMargin = dp(16)
                                    rightMargin = dp(16)
                                    topMargin = dp(1)
                                })
                            }, FrameLayout.LayoutParams(matchParent, matchParent).apply {
                                rightMargin = dp(64)
                            })

                            setOnClickListener {
                                // This row opens a dialog in place rather than navigating away,
                                // and the choice is saved through the manager.
                                showAsrCalculationDialog()
                            }
                        }, LinearLayout.LayoutParams(matchParent, dp(64)))

                        addView(View(context), LinearLayout.LayoutParams(matchParent, dp(1)))

                        // Adjustments row: a static label with no bound value; a tap moves to the
                        // adjustments screen.
                        addView(FrameLayout(context).apply {
                            setBackgroundColor(appTheme.general.itemBgColor)

                            addView(AppCompatImageView(context).apply {
                                val size = dp(16)
                                setPadding(size, size, size, size)
                                setImageResource(R.drawable.ic_arrow_right)
                                setColorFilter(appTheme.general.textColor)
                            }, FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER_VERTICAL or Gravity.END))

                            addView(BaseTextView(context).apply {
                                id = R.id.idActionView4
                                this.maxLines = 2
                                this.ellipsize = TextUtils.TruncateAt.END
                                // The text is set once here from appLang and no bind function
                                // updates it afterwards.
                                text = appLang.settings.adjustment
                                setTextColor(appTheme.general.textColor)
                                setTextSizeDp(14)
                            }, FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.CENTER_VERTICAL).apply {
                                rightMargin = dp(56)
                                leftMargin = dp(16)
                            })

                            setOnClickListener {
                                (activity as? ActivityMain)
                                    ?.navigationManager
                                    ?.goToAdjustments()
                            }
                        }, FrameLayout.LayoutParams(matchParent, dp(56)))
                    }, FrameLayout.LayoutParams(matchParent, wrapContent))
                }, FrameLayout.LayoutParams(matchParent, matchParent))
            }, FrameLayout.LayoutParams(matchParent, matchParent).apply {
                topMargin = dp(56)
            })
        }
    }

    /**
     * Each UpdatesCenter stream is applied once from its current value, if there is one, so the
     * rows fill right away. It is then observed with viewLifecycleOwner, so updates stop when the
     * view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        UpdatesCenter.locationAutoUpdate.let {
            // A null value means nothing has been published yet, and the row keeps its empty text
            // until the observer fires.
            it.value?.let(this::bindAutoUpdate)

            it.observe(viewLifecycleOwner, this::bindAutoUpdate)
        }
        // Upstream work runs on the io scheduler and each result reaches bindGeoPoint on the main
        // thread, where views may be touched; errors go to the second lambda.
        disposable = prayingTimesManager.currentLocationPublisher
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::bindGeoPoint, {
            })

        UpdatesCenter.method.let {
            // Shows the current method at once if one is set, before any new emission arrives.
            it.value?.let(this::bindMethod)

            it.observe(viewLifecycleOwner, this::bindMethod)
        }

        UpdatesCenter.asrCalculation.let {
            it.value?.let(this::bindAsrCalculation)

            it.observe(viewLifecycleOwner, this::bindAsrCalculation)
        }

        UpdatesCenter.highLatitudeMethod.let {
            it.value?.let(this::bindHighLatitudeMethod)

            it.observe(viewLifecycleOwner, this::bindHighLatitudeMethod)
        }
    }

    /**
     * Shows a single-choice dialog for the Asr rule with the current setting pre-checked. Picking
     * an entry saves it and closes the dialog.
     */
    private fun showAsrCalculationDialog() {
        val activity = this@FragmentPrayTimeSettings.activity
        // Returns without a dialog when the fragment is detached or its activity is finishing.
        // With a live activity attached, requireContext below will not throw.
        if (activity == null || activity.isFinishing) return

        // These indices must match the label order in the array below: HANAFI is 0 and
        // HANBALI_MALIKI_SHAFII is 1. The when is exhaustive over the enum, so a new constant
        // stops this from compiling until it is mapped.
        val activeItem = when (prayingTimesManager.asrCalculation) {
            AsrCalculation.HANAFI -> 0
            AsrCalculation.HANBALI_MALIKI_SHAFII -> 1
        }

        // Declared before the builder so the item listener can capture it. create() assigns it
        // before show(), so by the time a user can tap an item it is no longer null.
        var alertDialog: AlertDialog? = null
        val dialogBuilder = AlertDialog.Builder(requireContext())
            .setTitle(appLang.settings.asrCalculation)
            .setSingleChoiceItems(
                arrayOf(
                    appLang.settings.mathhabHanafi,
                    appLang.settings.mathhabHanbaliMalikiShafii
                ),
                activeItem
            ) { _, which ->
                when (which) {
                    // Example: with HANAFI current, index 0 is pre-checked. Tapping the second
                    // entry gives which = 1, which saves HANBALI_MALIKI_SHAFII and dismisses the
                    // dialog.
                    0 -> setAsrCalculation(AsrCalculation.HANAFI, alertDialog)
                    1 -> setAsrCalculation(AsrCalculation.HANBALI_MALIKI_SHAFII, alertDialog)
                }
            }
        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Saves the choice through the manager first, then closes the dialog; a null dialog only skips
     * the dismiss.
     */
    private fun setAsrCalculation(asrCalculation: AsrCalculation, alertDialog: AlertDialog?) {
        prayingTimesManager.changeAsrCalculation(asrCalculation)
        alertDialog?.dismiss()
    }

    private fun showHighLatitudeMethodDialog() {
        val activity = this@FragmentPrayTimeSettings.activity
        if (activity == null || activity.isFinishing) return

        val activeItem = when (prayingTimesManager.highLatitudeMethod) {
            HighLatitudeMethod.ANGULAR -> 0
            HighLatitudeMethod.MIDNIGHT -> 1
            HighLatitudeMethod.ONE_SEVENTH -> 2
        }

        var alertDialog: AlertDialog? = null
        val dialogBuilder = AlertDialog.Builder(requireContext())
            .setTitle(appLang.settings.highLatitudeMethod)
            .setSingleChoiceItems(
                arrayOf(
                    appLang.settings.highLatitudeMethodAngular,
                    appLang.settings.highLatitudeMethodMidnight,
                    appLang.settings.highLatitudeMethodOneSeventh
                ),
                activeItem
            ) { _, which ->
                listOf(
                    HighLatitudeMethod.ANGULAR,
                    HighLatitudeMethod.MIDNIGHT,
                    HighLatitudeMethod.ONE_SEVENTH
                ).getOrNull(which)?.let { highLatitudeMethod ->
                    setHighLatitudeMethod(highLatitudeMethod, alertDialog)
                }
            }
        alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    private fun setHighLatitudeMethod(
        highLatitudeMethod: HighLatitudeMethod,
        alertDialog: AlertDialog?
    ) {
        prayingTimesManager.changeHighLatitudeMethod(highLatitudeMethod)
        alertDialog?.dismiss()
    }

    /**
     * Disposes the location subscription. The LiveData observers need no cleanup here because they
     * are tied to viewLifecycleOwner.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    /**
     * Writes the location line with the localized format string, passing city, lat and lng in that
     * order, so the format's placeholders must expect them in that order. If the view is already
     * gone, view is null and the update is dropped.
     */
    private fun bindGeoPoint(geoPoint: GeoPoint) {
        view?.findViewById<TextView>(R.id.idActionView)?.text = String.format(
            appLang.settings.geoPointCityFormat,
            geoPoint.city,
            geoPoint.lat,
            geoPoint.lng
        )
    }

    private fun bindAutoUpdate(enabled: Boolean) {
        view?.findViewById<SwitchMaterial>(R.id.idActionView2)?.isChecked = enabled
    }

    /**
     * Fills the method row with the method's localized name followed by its fajr and isha values,
     * in that order, through appLang's methodFormat.
     */
    private fun bindMethod(method: Method) {
        view?.findViewById<TextView>(R.id.idActionView3)?.text = String.format(
            appLang.settings.methodFormat,
            method.name.getText(appLang),
            method.fajr,
            method.isha
        )
    }

    /**
     * Maps the enum to the same labels the dialog offers, so the row text matches the checked
     * dialog entry. The exhaustive when needs a new branch for any constant added to the enum.
     */
    private fun bindAsrCalculation(asrCalculation: AsrCalculation) {
        view?.findViewById<TextView>(R.id.idActionView5)?.text = when (asrCalculation) {
            AsrCalculation.HANAFI -> appLang.settings.mathhabHanafi
            AsrCalculation.HANBALI_MALIKI_SHAFII -> appLang.settings.mathhabHanbaliMalikiShafii
        }
    }

    private fun bindHighLatitudeMethod(highLatitudeMethod: HighLatitudeMethod) {
        view?.findViewById<TextView>(R.id.idActionView6)?.text = when (highLatitudeMethod) {
            HighLatitudeMethod.ANGULAR -> appLang.settings.highLatitudeMethodAngular
            HighLatitudeMethod.MIDNIGHT -> appLang.settings.highLatitudeMethodMidnight
            HighLatitudeMethod.ONE_SEVENTH -> appLang.settings.highLatitudeMethodOneSeventh
        }
    }
}
