/*
 * Helpers on Context, Activity and Fragment for checking and requesting one runtime permission,
 * asking whether exact alarms may be scheduled, and starting an activity by its Kotlin class. The
 * Fragment form takes its context and calls the Context form, so both build the intent the same
 * way.
 */
package uz.android.utils.context

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Anything other than PERMISSION_GRANTED, such as a denied permission, gives false.
 */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Activity.requestPermission(permission: String, requestCode: Int) =
    ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)

/**
 * Exact alarms need the user's leave from Android 12 on; before that they are always allowed.
 */
fun Context.canExactAlarm(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()

/**
 * configure runs on the intent before it is started, for example to add extras; the default does
 * nothing.
 */
fun <T : Activity> Context.openActivity(activity: KClass<T>, configure: (Intent) -> Unit = {}) =
    startActivity(Intent(this, activity.java).also(configure))

fun <T : Activity> Fragment.openActivity(activity: KClass<T>, configure: (Intent) -> Unit = {}) =
    requireContext().openActivity(activity, configure)
