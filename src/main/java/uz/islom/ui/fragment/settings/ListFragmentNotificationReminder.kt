/*
 * Shows the notification and reminder settings for one prayer, passed in the fragment arguments,
 * and lets the user pick a notification sound, preview it, and choose a reminder. onCreate points
 * the view model at that prayer. onViewCreated feeds its notification list into the adapter and
 * its reminder list into onReminder, which shows or hides the reminder row and rebuilds the choice
 * dialog. The adapter's callbacks and the dialog send choices back to the view model. Previews go
 * through playNotification, which keeps one MediaPlayer that is released in onDestroy.
 */
package uz.islom.ui.fragment.settings

import android.app.AlertDialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.rawFile
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.adapter.settings.ListAdapterNotification
import uz.islom.ui.decoration.ItemDivider
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import uz.islom.ui.decoration.overscroll.NestedScrollViewOverScrollDecorAdapter
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.salah.ViewModelNotification

class ListFragmentNotificationReminder : BaseFragmentSwipe() {

    /**
     * Null until the first non-empty reminder list arrives, so tapping the reminder row before
     * then does nothing.
     */
    private var reminderDialog: AlertDialog? = null
    /**
     * At most one player exists; each new preview releases the previous one before creating its
     * replacement.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Null when the fragment is built without newInstance; every view model call below is then
     * skipped.
     */
    private val salah: Salah? by lazy { arguments?.getParcelable("salah") }
    private val viewModel: ViewModelNotification by lazy {
        ViewModelProvider(this).get(ViewModelNotification::class.java)
    }
    /**
     * The first callback stores the chosen notification for the prayer; the second previews its
     * sound. Theme and language are copied once, on first use of the adapter.
     */
    private val notificationListAdapter: ListAdapterNotification by lazy {
        ListAdapterNotification(
            { notification ->
                salah?.let { viewModel.setNotificationForSalah(it, notification) }
            },
            {
                playNotification(it)
            }
        ).apply {
            theme = appTheme
            lang = appLang
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is set up here, before any view observes it, so the lists it publishes
        // belong to this prayer.
        salah?.let { viewModel.initForSalah(it) }
    }

    /**
     * The header takes the top 56dp, and the content frame starts below it through its top margin.
     * Inside that frame the scroll view is added after the 96dp footer, so it is drawn over the
     * footer.
     */
    override fun getContentView(c: Context) = FrameLayout(c).apply {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        addView(LayoutHeader(context).apply {
            id = R.id.idHeaderLayout
            setTitle(salah?.name?.getText(appLang).orEmpty())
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

            addView(NestedScrollView(context).apply {
                // The bounce effect attaches itself to the scroll view; the decorator instance is
                // not kept.
                VerticalOverScrollBounceEffectDecorator(NestedScrollViewOverScrollDecorAdapter(this))

                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL

                    // This row stays visible or hidden according to onReminder; tapping it opens
                    // the dialog built there.
                    addView(LinearLayout(context).apply {
                        id = R.id.idActionView
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        setBackgroundColor(appTheme.general.itemBgColor)

                        addView(BaseTextView(context).apply {
                            text = appLang.settings.reminderTitle
                            setTextColor(appTheme.general.textColor)
                            setTextSizeDp(16)
                            setPadding(dp(16), dp(8), dp(16), dp(8))
                        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))

                        addView(BaseTextView(context).apply {
                            // onReminder finds this view by its id and writes the selected
                            // reminder's name into it.
                            id = R.id.idTextView
                            setTextColor(appTheme.general.actionColor)
                            setTextSizeDp(16)
                            setPadding(dp(16), dp(8), dp(16), dp(8))
                        }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

                        setOnClickListener {
                            showReminderDialog()
                        }
                    }, LinearLayout.LayoutParams(MATCH_PARENT, dp(56)))

                    addView(BaseTextView(context).apply {
                        id = R.id.idInfoView
                        text = appLang.settings.notificationTitle
                        setBackgroundColor(appTheme.general.bgColor)
                        setTextColor(appTheme.general.textColor)
                        setPadding(dp(16), dp(8), dp(16), dp(8))
                        setTextSizeDp(14)
                    }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                    addView(RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        overScrollMode = View.OVER_SCROLL_NEVER
                        adapter = notificationListAdapter
                        addItemDecoration(ItemDivider(context, appTheme, 0))
                    }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                }, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            })
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = dp(56)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current value is applied at once, then updates follow. If both deliver the same
        // list, the adapter just receives it again.
        viewModel.notification.apply {
            value?.let { onNotification(it) }
            observe(viewLifecycleOwner) { onNotification(it) }
        }

        viewModel.reminder.apply {
            value?.let { onReminder(it) }
            observe(viewLifecycleOwner) { onReminder(it) }
        }
    }

    private fun onNotification(data: List<Notification>) {
        notificationListAdapter.data = data
    }

    /**
     * A non-empty list shows the rows and labels the row with the selected reminder, or
     * Reminder.NONE if none is selected. The dialog's checked index comes from indexOfFirst. With
     * three reminders and the second selected, it is 1; with none selected it is -1, which leaves
     * no item checked.
     */
    private fun onReminder(data: List<Reminder>) {
        if (data.isNotEmpty()) {
            view?.findViewById<View>(R.id.idInfoView)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.idActionView)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.idTextView)?.apply {
                text = (data.find { it.isSelected } ?: Reminder.NONE).name.getText(appLang)
            }

            // The click handler captures this exact list, so index i always refers to the list the
            // dialog was built from. The dialog is not dismissed on a choice. Saving the choice
            // can publish a new reminder list, which replaces the dialog.
            reminderDialog = AlertDialog.Builder(requireContext())
                .setTitle(appLang.settings.reminderTitle)
                .setSingleChoiceItems(
                    data.map { it.name.getText(appLang) }.toTypedArray(),
                    data.indexOfFirst { it.isSelected }
                ) { _, i ->
                    salah?.let { viewModel.setReminderForSalah(it, data[i]) }
                }
                .create()


        } else {
            // With no reminders, both the notification heading and the reminder row are hidden.
            view?.findViewById<View>(R.id.idInfoView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idActionView)?.visibility = View.GONE
        }
    }

    private fun showReminderDialog() {
        reminderDialog?.show()
    }

    /**
     * Toggles a preview. If the player is running and the view model reports this type as playing,
     * playback pauses. Otherwise the type is marked as playing, the old player is released, and a
     * new one starts only when the audio value is non-zero.
     */
    internal fun playNotification(notificationType: Notification) {
        salah?.let { salah ->
            if (mediaPlayer?.isPlaying == true && viewModel.isPlaying(notificationType)) {
                mediaPlayer?.pause()
                viewModel.pauseNotificationPlaying(salah)
            } else {
                viewModel.setNotificationPlaying(salah, notificationType)

                mediaPlayer?.release()
                mediaPlayer = null
                if (notificationType.audio != 0) {
                    mediaPlayer = MediaPlayer.create(context, notificationType.audio.rawFile)
                    mediaPlayer?.start()
                }
            }
        }
    }

    /**
     * The field is not cleared after release, so nothing may use the player once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    companion object {
        /**
         * Stores the prayer under the "salah" key, which the lazy salah property reads back.
         */
        fun newInstance(salah: Salah): ListFragmentNotificationReminder {
            val args = Bundle()
            args.putParcelable("salah", salah)
            val fragment = ListFragmentNotificationReminder()
            fragment.arguments = args
            return fragment
        }
    }
}
