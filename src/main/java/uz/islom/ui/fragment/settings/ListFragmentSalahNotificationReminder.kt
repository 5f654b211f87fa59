/*
 * Builds the screen that lists salah notification reminders and keeps that list in sync with a
 * fragment-scoped view model. The view is built in code: a header with back and
 * notification-settings actions, then a column with an optional battery-optimization prompt above
 * the reminder list, and a footer. After the view exists, onViewCreated feeds view-model data into
 * the adapter and asks the view model to refresh whenever UpdatesCenter reports a salah change.
 * Tapping a row opens that reminder's salah through the activity's navigation manager.
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.SalahNotificationReminder
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.settings.ListAdapterSalahNotificationReminder
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.salah.ViewModelSalahNotificationReminder

class ListFragmentSalahNotificationReminder : BaseFragmentSwipe() {

    companion object {

        fun newInstance() = ListFragmentSalahNotificationReminder()
    }

    /**
     * Scoped to this fragment, so the view model survives configuration changes but not removal of
     * the fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ViewModelSalahNotificationReminder::class.java]
    }

    /**
     * Theme and language are read once, on first access; taps on rows go to onItemSelected.
     */
    private val listAdapter by lazy {
        ListAdapterSalahNotificationReminder(this::onItemSelected).apply {
            theme = appTheme
            lang = appLang
        }
    }

    /**
     * Null when the fragment has no context or the service is not a PowerManager; the battery
     * prompt is then simply not added.
     */
    private val powerManager by lazy {
        context?.getSystemService(Context.POWER_SERVICE) as? PowerManager
    }

    /**
     * Header and content are siblings in a FrameLayout; the content frame is pushed down by the
     * header's 56dp height so they do not overlap.
     */
    override fun getContentView(c: Context) = FrameLayout(c).apply {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(LayoutHeader(context).apply {

            id = R.id.idHeaderLayout

            setTitle(Feature.NOTIFICATION.fullName.getText(appLang))
            setTheme(appTheme)

            setUpBackAction {
                (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
            }

            // The per-app notification settings intent requires API 26, so older devices get no
            // settings button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setUpFirstAction(R.drawable.ic_settings) {
                    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                        Settings.EXTRA_APP_PACKAGE,
                        context.packageName
                    ))
                }
            }
        }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
        // The footer is added before the list column, so the column is drawn on top of it.
        addView(FrameLayout(context).apply {
            addView(LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                // The battery-optimization check needs API 23 and runs only while the view is
                // built; granting the exemption does not remove the row until the view is
                // recreated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    powerManager?.run {
                        if (!isIgnoringBatteryOptimizations(context.packageName)) {
                            addView(BaseTextView(context).apply {

                                id = R.id.idActionView

                                text = appLang.settings.batteryOptimization
                                setTextColor(appTheme.general.textColor)
                                setTextSizeDp(16)
                                gravity = Gravity.CENTER_VERTICAL
                                setPadding(dp(16), 0, dp(16), 0)

                                // Opens the system request for this package's battery-optimization
                                // exemption.
                                setOnClickListener {
                                    startActivity(Intent(
                                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                        Uri.parse("package:${context.packageName}")
                                    ))
                                }
                            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))
                        }
                    }
                }

                // Height 0 with weight 1 makes the list fill whatever height is left below the
                // optional battery row.
                addView(RecyclerView(context).apply {
                    id = R.id.idRecyclerView

                    layoutManager = LinearLayoutManager(context)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    adapter = listAdapter
                    addItemDecoration(ItemDivider(context, appTheme))
                    OverScrollDecoratorHelper.setUpOverScroll(this, 0)
                }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = dp(56)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A value the view model already holds is pushed to the adapter at once; the observer then
        // delivers later changes.
        viewModel.data.let { data ->
            data.value?.let {
                onData(it)
            }
            data.observe(viewLifecycleOwner) {
                onData(it)
            }
        }

        // A salah change only asks the view model to update; the new list reaches the screen
        // through the data observer above.
        UpdatesCenter.salahChanged.observe(viewLifecycleOwner) {
            viewModel.update()
        }
    }

    /**
     * Does nothing if the host is not ActivityMain or has no navigation manager.
     */
    private fun onItemSelected(item: SalahNotificationReminder) {
        (activity as? ActivityMain)?.navigationManager?.goToSalahNotificationReminder(item.salah)
    }

    /**
     * Replaces the adapter's whole list with each new value.
     */
    private fun onData(data: List<SalahNotificationReminder>) {
        listAdapter.data = data
    }
}
