/*
 * Keeps an initialized flag and six integer values, fajr through vitr, in the preferences
 * registered in Koin under the name "qaza". Each public property delegates to a delegate object
 * built by the boolean and int extension helpers, so every read and write goes through those
 * helpers.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import uz.android.utils.preferences.boolean
import uz.android.utils.preferences.int

class QazaPreference : KoinComponent {

    /**
     * Koin's inject is lazy, but the delegate fields below use preferences during construction.
     * The "qaza" definition must therefore be resolvable before this class is created.
     */
    private val preferences: SharedPreferences by inject(named("qaza"))

    private var initializedDelegate = preferences.boolean(key = "initialized")
    private var fajrDelegate = preferences.int(key = "fajr")
    private var dhuhrDelegate = preferences.int(key = "dhuhr")
    private var asrDelegate = preferences.int(key = "asr")
    private var maghribDelegate = preferences.int(key = "maghrib")
    private var ishaDelegate = preferences.int(key = "isha")
    private var vitrDelegate = preferences.int(key = "vitr")

    var initialized: Boolean by initializedDelegate

    var fajr: Int by fajrDelegate

    var dhuhr: Int by dhuhrDelegate

    var asr: Int by asrDelegate

    var maghrib: Int by maghribDelegate

    var isha: Int by ishaDelegate

    var vitr: Int by vitrDelegate

}
