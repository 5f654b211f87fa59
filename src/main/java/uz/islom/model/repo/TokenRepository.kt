/*
 * Registers this device with the backend and keeps the returned identity in the token preference.
 * Registration uses the client built from noAuthRetrofit, while pushing a Firebase token uses the
 * one from deviceAuthRetrofit. The remaining properties read and write the same preference
 * directly, so a value set through them and one stored by authDevice overwrite each other.
 */
package uz.islom.model.repo

import android.os.Build
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single
import uz.islom.IslomUzApp
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.TokenApi
import uz.islom.model.api.preference.TokenPreference
import uz.islom.model.entity.data.Device
import uz.islom.model.entity.data.Token

class TokenRepository : BaseRepository() {
    /**
     * Both clients are created lazily on first use, so constructing the repository does not create
     * either API.
     */
    private val authApi by lazy { deviceAuthRetrofit.create(TokenApi::class.java) }
    private val noAuthApi by lazy { noAuthRetrofit.create(TokenApi::class.java) }
    private val preference: TokenPreference = sharedPreference.tokenPreference()

    fun authDevice(uid: String, token: String): Single<Token> {
        return noAuthApi
            .authDevice(
                Device(
                    Build.BRAND,
                    Build.MODEL,
                    uid,
                    Build.VERSION.RELEASE,
                    token
                )
            )
            .doOnSuccess {
                // The analytics user id is set to the server-assigned device id before the id and
                // token are persisted. None of this runs if the request fails.
                FirebaseAnalytics.getInstance(IslomUzApp.instance).setUserId(it.id.toString())
                preference.deviceId = it.id
                preference.deviceToken = it.token
            }
    }

    fun saveFirebaseToken(token: String): Single<Boolean> {
        // Sends only the token, with a fixed id of -1.
        return authApi.setToken(Token(id = -1, token = token))
    }

    var deviceToken: String
        get() = preference.deviceToken
        set(value) {
            preference.deviceToken = value
        }
    var firebaseToken: String
        get() = preference.firebaseToken
        set(value) {
            preference.firebaseToken = value
        }

    var firebaseUploaded: Boolean
        get() = preference.firebaseUploaded
        set(value) {
            preference.firebaseUploaded = value
        }

    /**
     * Backed by the preference field spelled initialised.
     */
    var initialized: Boolean
        get() = preference.initialised
        set(value) {
            preference.initialised = value
        }

    var deviceId: Long
        get() = preference.deviceId
        set(value) {
            preference.deviceId = value
        }
}
