/*
 * Drives the app's startup screen state. The UI watches `state`, which is backed by `stateData`.
 * `onInit` looks at the repository's device token and initialized flag. When there is no token, it
 * fetches the Firebase installation id and messaging token on the IO dispatcher and registers the
 * device through `TokenRepository` with RxJava. Each outcome is posted as a `State`.
 */
package uz.islom.vm

import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.android.utils.context.canExactAlarm
import uz.islom.model.repo.AppRepository
import uz.islom.model.repo.TokenRepository

class ViewModelMain : ViewModel(), KoinComponent, CoroutineScope {
	/**
	 * Coroutines started here run on the main thread. Each Firebase lookup is moved to IO with
	 * `withContext`.
	 */
	override val coroutineContext = Dispatchers.Main

	private var disposable: Disposable? = null

	internal val repository = TokenRepository()
	private val appRepository: AppRepository by inject()

	enum class State { LOADING, NO_INTERNET, NOT_INITIALIZED, INITIALIZED, BATTERY_OPTIMIZATION_IGNORE, ALARM_SETTINGS }

	internal val stateData = MutableLiveData<State>()
	val state: LiveData<State> = stateData

	fun onInit(context: Context) {
		// An empty token starts registration. A token with `initialized` false posts
		// NOT_INITIALIZED. Otherwise the exact-alarm check decides between INITIALIZED and
		// ALARM_SETTINGS.
		if (repository.deviceToken.isNotEmpty()) {
			if (repository.initialized) {
				checkAlarms(context)
			} else {
				stateData.postValue(State.NOT_INITIALIZED)
			}
		} else {
			auth()
		}
	}

	// Resolves to an empty string when the token cannot be obtained.
	internal suspend fun getFirebaseToken(): String = suspendCoroutine { continuation ->
		try {
			FirebaseMessaging.getInstance().token.apply {
				addOnSuccessListener { continuation.resume(it) }
				addOnFailureListener {
					FirebaseCrashlytics.getInstance().recordException(it)
					continuation.resume("")
				}
			}
		} catch (t: Exception) {
			FirebaseCrashlytics.getInstance().recordException(t)
			continuation.resume("")
		}
	}

	/**
	 * Like the token lookup, a failure resolves to an empty string. Here the failure listener
	 * records nothing to Crashlytics.
	 */
	internal suspend fun getFirebaseId(): String = suspendCoroutine { continuation ->
		try {
			val task = FirebaseInstallations.getInstance().id
			task.addOnSuccessListener { continuation.resume(it) }
			task.addOnFailureListener { continuation.resume("") }
		} catch (t: Exception) {
			FirebaseCrashlytics.getInstance().recordException(t)
			continuation.resume("")
		}
	}

	private fun auth(silent: Boolean = false) {
		// Any exception that escapes the launched coroutine or the IO blocks becomes NO_INTERNET.
		val exceptionHandler = CoroutineExceptionHandler { _, _ ->
			stateData.postValue(State.NO_INTERNET)
		}
		launch(exceptionHandler) {
			val id: String = withContext(Dispatchers.IO + exceptionHandler) { getFirebaseId() }
			val token: String = withContext(Dispatchers.IO + exceptionHandler) { getFirebaseToken() }
			// Silent runs from `reAuth` skip LOADING. They also post nothing when registration
			// finishes.
			if (!silent) stateData.postValue(State.LOADING)
			authDevice(id, token, silent)
		}
	}

	private fun checkAlarms(context: Context) {
		if (context.canExactAlarm())
			stateData.postValue(State.INITIALIZED)
		else
			stateData.postValue(State.ALARM_SETTINGS)
	}

	private fun checkBatteryOptimizationIgnore(context: Context?) {
		val isIgnoring: Boolean?
		val pm = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isIgnoring = pm?.isIgnoringBatteryOptimizations(context?.packageName)
		} else {
			isIgnoring = true
		}
		// Only an explicit false posts BATTERY_OPTIMIZATION_IGNORE. A null result, from a missing
		// context or PowerManager, is treated like ignoring.
		if (isIgnoring == false)
			stateData.postValue(State.BATTERY_OPTIMIZATION_IGNORE)
		else
			stateData.postValue(State.INITIALIZED)
	}

	fun refresh() {
		auth()
	}

	internal fun authDevice(id: String, token: String, silent: Boolean) {
		// The previous subscription is dropped so that an older registration cannot post its state
		// after a newer one.
		disposable?.dispose()
		// If the request fails on a device already marked initialized, it still reports
		// INITIALIZED. Only uninitialized devices get NO_INTERNET.
		disposable = repository
			.authDevice(id, token)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe({ if (!silent) if (repository.initialized) stateData.postValue(State.INITIALIZED) else stateData.postValue(State.NOT_INITIALIZED) }, { if (!silent) if (repository.initialized) stateData.postValue(State.INITIALIZED) else stateData.postValue(State.NO_INTERNET) })
	}

	/**
	 * Registers again without changing the visible state.
	 */
	fun reAuth() {
		auth(true)
	}
}
