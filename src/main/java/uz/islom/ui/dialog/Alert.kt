/*
 * Builds the app's dialogs entirely in code, with no XML layouts. Five factories share one
 * pattern: a vertical LinearLayout filled with the theme's item background, a square spinner or
 * icon sized by headerSize with 24dp padding, and a 22dp caption from lang, all wrapped by
 * AlertDialog.Builder. qiblaAlert instead places a rounded card on a transparent window.
 * qazaDateAlert is a two-tab date picker that writes an inclusive day count into ViewModelQaza.
 * Each factory only creates the dialog, so the caller has to show it and, for the non-cancelable
 * ones, dismiss it.
 */
package uz.islom.ui.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import uz.islom.R
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.ext.daysUntil
import uz.islom.ext.dp
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.feature.ViewModelQaza

/**
 * Spinner dialog with the common loading caption. setCancelable(false) stops the back press and
 * outside touches from closing it, so the caller must dismiss it when the work ends.
 */
fun networkLoadingDialog(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(theme.general.itemBgColor)
    }
    val progressBar = ProgressBar(context).apply {
        // The padding is applied inside the headerSize square, so the spinner is drawn 24dp
        // smaller than the square on every side.
        val padding = dp(24)
        setPadding(padding, padding, padding, padding)
    }
    root.addView(progressBar, LinearLayout.LayoutParams(
        context.headerSize(),
        context.headerSize()
    ).apply { gravity = Gravity.CENTER_HORIZONTAL })
    val textView = BaseTextView(context).apply {
        text = lang.common.loading
        setTextColor(theme.general.textColor)
        setTextSizeDp(22)
    }
    root.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        // This margin keeps the caption off the bottom edge of the dialog. dp is called on root
        // because it is a View extension here.
        bottomMargin = root.dp(24)
    })
    return AlertDialog.Builder(context)
        .setView(root)
        .setCancelable(false)
        .create()
}

/**
 * Same layout as the loading dialog, but with an icon in place of the spinner. The builder keeps
 * its default cancelable state, so the user can close it with back or an outside touch, since it
 * has no buttons.
 */
fun networkErrorDialog(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(theme.general.itemBgColor)
    }
    val imageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_no_wifi)
        // The icon is tinted with the theme's text color, so it matches the caption under any
        // Theme.
        setColorFilter(theme.general.textColor)
        val padding = dp(24)
        setPadding(padding, padding, padding, padding)
    }
    root.addView(imageView, LinearLayout.LayoutParams(
        context.headerSize(),
        context.headerSize()
    ).apply { gravity = Gravity.CENTER_HORIZONTAL })
    val textView = BaseTextView(context).apply {
        text = lang.common.noNetwork
        setTextColor(theme.general.textColor)
        setTextSizeDp(22)
    }
    root.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        bottomMargin = root.dp(24)
    })
    return AlertDialog.Builder(context)
        .setView(root)
        .create()
}


/**
 * Same layout and loading caption as networkLoadingDialog. It is also non-cancelable, so the
 * caller alone decides when it closes.
 */
fun gpsLoadingDialog(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(theme.general.itemBgColor)
    }
    val progressBar = ProgressBar(context).apply {
        val padding = dp(24)
        setPadding(padding, padding, padding, padding)
    }
    root.addView(progressBar, LinearLayout.LayoutParams(
        context.headerSize(),
        context.headerSize()
    ).apply { gravity = Gravity.CENTER_HORIZONTAL })
    val textView = BaseTextView(context).apply {
        text = lang.common.loading
        setTextColor(theme.general.textColor)
        setTextSizeDp(22)
    }
    root.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        bottomMargin = root.dp(24)
    })
    return AlertDialog.Builder(context)
        .setView(root)
        .setCancelable(false)
        .create()
}

/**
 * Cancelable counterpart of gpsLoadingDialog, showing the no-GPS icon and the noGps caption.
 */
fun gpsErrorDialog(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(theme.general.itemBgColor)
    }
    val imageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_no_gps)
        setColorFilter(theme.general.textColor)
        val padding = dp(24)
        setPadding(padding, padding, padding, padding)
    }
    root.addView(imageView, LinearLayout.LayoutParams(
        context.headerSize(),
        context.headerSize()
    ).apply { gravity = Gravity.CENTER_HORIZONTAL })
    val textView = BaseTextView(context).apply {
        text = lang.common.noGps
        setTextColor(theme.general.textColor)
        setTextSizeDp(22)
    }
    root.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        bottomMargin = root.dp(24)
    })
    return AlertDialog.Builder(context)
        .setView(root)
        .create()
}

/**
 * Shows the app logo and the missing-location-permission caption, plus one positive button that
 * leads to the system settings. Pressing the button also closes the dialog.
 */
fun getNoPermissionDialog(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(theme.general.itemBgColor)
    }
    val imageView = AppCompatImageView(context).apply {
        // The logo gets no color filter, unlike the icons in the error dialogs, so it keeps its
        // own colors.
        setImageResource(R.drawable.img_logo)
        val padding = dp(24)
        setPadding(padding, padding, padding, padding)
    }
    root.addView(imageView, LinearLayout.LayoutParams(
        context.headerSize(),
        context.headerSize()
    ).apply { gravity = Gravity.CENTER_HORIZONTAL })
    val textView = BaseTextView(context).apply {
        text = lang.common.noLocationPermission
        setTextColor(theme.general.textColor)
        setTextSizeDp(22)
    }
    root.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        bottomMargin = root.dp(24)
    })
    return AlertDialog.Builder(context)
        .setView(root)
        .setPositiveButton(lang.main.settings) { _, _ ->
            try {
                // The details-settings action with a package: URI opens the system app-info screen
                // for uz.islom, where permissions can be changed. If no activity handles it, the
                // exception is ignored and the button only closes the dialog.
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:uz.islom")
                    )
                )
            } catch (_: ActivityNotFoundException) {}
        }
        .create()
}

/**
 * A rounded card holding a full-width image and a white caption, shown on a transparent dialog
 * window. No theme values are used, so it looks the same in every theme.
 */
fun qiblaAlert(context: Context, theme: Theme, lang: Lang): AlertDialog {
    val card = MaterialCardView(context).apply {
        setCardBackgroundColor(Color.parseColor("#176433"))
    }
    val content = LinearLayout(context).apply {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the card's width and
        // wraps its height.
        layoutParams = ViewGroup.LayoutParams(-1, -2)
        orientation = LinearLayout.VERTICAL
        setPadding(dp(16), dp(16), dp(16), dp(16))
    }
    val imageView = AppCompatImageView(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        id = R.id.idNameView
        setImageResource(R.drawable.img_qibla)
    }
    // The image spans the full width at a fixed height of 144dp, and the caption is centered 16dp
    // below it.
    content.addView(imageView, LinearLayout.LayoutParams(-1, content.dp(144)))
    val textView = BaseTextView(context).apply {
        text = lang.feature.qiblaAlert
        setTextColor(Color.WHITE)
        setTextSizeDp(18)
    }
    content.addView(textView, LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        topMargin = content.dp(16)
    })
    card.addView(content)
    // The radius is set in pixels from 16dp, so the corners scale with screen density.
    card.radius = card.dp(16).toFloat()
    return AlertDialog.Builder(context)
        .setView(card)
        .create().apply {
            // Without a transparent window background, the default dialog panel would show behind
            // the rounded corners of the card. If window is null, the safe call skips this step.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
}

/**
 * One DatePicker serves two tabs, the start date and the end date. Its listener is swapped on each
 * tab change, so edits land in startDate or endDate. Cancel only dismisses. OK on the end tab
 * passes the inclusive count to viewModel.setCount along with type, which may be null.
 */
fun Context.qazaDateAlert(theme: Theme, lang: Lang, viewModel: ViewModelQaza, type: Salah?): AlertDialog {
    val context = this
   // These dates seed the picker. If the user never changes the end tab, the count is measured up
   // to 2010-01-01. Both are var because the picker listeners reassign them.
   var startDate = GregorianDate(2000, GregorianMonth.JANUARY, 1)
   var endDate = GregorianDate(2010, GregorianMonth.JANUARY, 1)
    val tabLayout = TabLayout(context).apply {
        id = R.id.idTabLayoutAlertView
        addTab(newTab().setText(lang.common.qazaStartDate))
        addTab(newTab().setText(lang.common.qazaEndDate))
    }
    val datePicker = DatePicker(context)
    val btnCancel = Button(context).apply {
        id = R.id.idButtonCancelView

        text = lang.common.alertCancel
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
    val btnOk = Button(context).apply {
        id = R.id.idButtonOkView
        text = lang.common.alertOk
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
    val content = MaterialCardView(context)
    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(tabLayout, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(56)
        ))
        addView(datePicker, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ))
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.HORIZONTAL
            // A width of 0 with a weight of 1f makes the two buttons split the row equally. Their
            // heights are fixed at 50dp.
            addView(btnCancel, LinearLayout.LayoutParams(
                0, dp(50),
                1f
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(5, 5, 5, 5)
            })
            addView(btnOk, LinearLayout.LayoutParams(
                0, dp(50),
                1f
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(5, 5, 5, 5)
            })
        }, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }
    content.addView(layout)
    content.radius = content.dp(5).toFloat()
    // This dialog is cancelable, so back or an outside touch closes it without calling setCount.
    val dialog = AlertDialog.Builder(context)
        .setView(content)
        .setCancelable(true)
        .create()
    btnCancel.setOnClickListener {
        dialog.dismiss()
    }
    // DatePicker numbers months 0 to 11, so order - 1 converts to it and month + 1 converts back.
    // For example, picking March (index 2) asks getByOrder for 3.
    datePicker.init(startDate.year, startDate.month.order - 1, startDate.day) { _, year, month, day ->
        startDate = GregorianDate(year, GregorianMonth.getByOrder(month + 1), day)
    }
    // On the start-date tab, OK moves on to the end-date tab; on the end-date tab it saves the day count
    btnOk.setOnClickListener {
        if (tabLayout.selectedTabPosition == 0)
            tabLayout.selectTab(tabLayout.getTabAt(1))
        else {
            // The +1 counts both end dates. If daysUntil gives 2 from Jan 1 to Jan 3, the stored
            // count is 3, and the same start and end dates give 1.
            viewModel.setCount(startDate.daysUntil(endDate) + 1, type)
            dialog.dismiss()
        }
    }
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            when (tabLayout.selectedTabPosition) {
                // Each tab switch re-initializes the picker with that tab's stored date and
                // replaces the change listener. Dates picked on one tab therefore never overwrite
                // the other tab's variable.
                0 -> datePicker.init(startDate.year, startDate.month.order - 1, startDate.day) { _, year, month, day ->
                    startDate = GregorianDate(year, GregorianMonth.getByOrder(month + 1), day)
                }

                1 -> datePicker.init(endDate.year, endDate.month.order - 1, endDate.day) { _, year, month, day ->
                    endDate = GregorianDate(year, GregorianMonth.getByOrder(month + 1), day)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}

    })
    return dialog
}
