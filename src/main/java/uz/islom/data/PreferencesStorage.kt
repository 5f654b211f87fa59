/*
 * Exposes app settings as typed, readable and writable properties backed by a single injected
 * SharedPreferences. Each private item binds one preference key, with an optional default, and the
 * matching public property delegates its get and set to that item. Reading or assigning a property
 * therefore goes through the item rather than a field held in this class.
 */
package uz.islom.data

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.android.utils.preferences.boolean
import uz.android.utils.preferences.double
import uz.android.utils.preferences.int
import uz.android.utils.preferences.string

class PreferencesStorage : KoinComponent {
    /**
     * Although injected lazily, this is resolved during construction because the item initializers
     * below call it, so Koin must already provide SharedPreferences when this class is created.
     */
    private val preferences: SharedPreferences by inject()

    private val versionItem = preferences.int("version")
    /**
     * Theme and language fall back to 1 when unset; keys given without a default use whatever the
     * helper library supplies.
     */
    private val themeIdItem = preferences.int("theme_id", 1)
    private val langIdItem = preferences.int("lang_id", 1)
    private val dayAdjustmentItem = preferences.int("day_adjustment")
    private val unreadNewsCountItem = preferences.int("unread_news_count")
    private val isBatteryOptimizationIgnoreShownItem = preferences.boolean("battery_optimization_ignore_shown")
    private val currentLatitudeItem = preferences.double("current_latitude")
    private val currentLongitudeItem = preferences.double("current_longitude")
    private val currentLocationNameItem = preferences.string("current_location_name")
    private val ayahArabicTextExtraSizeItem = preferences.int("ayah_arabic_text_extra_size")
    private val ayahMeaningTextExtraSizeItem = preferences.int("ayah_meaning_text_extra_size")
    private val newsTextSizeItem = preferences.int("news_text_size")
    /**
     * An unset reciter reads as "husary".
     */
    private val reciterItem = preferences.string("reciter", "husary")
    private val timeZoneNameItem = preferences.string("time_zone")

    /**
     * Only code in the same module can change the stored version; other callers can only read it.
     */
    var version by versionItem
        internal set
    var themeId by themeIdItem
    var langId by langIdItem
    var dayAdjustment by dayAdjustmentItem
    var unreadNewsCount by unreadNewsCountItem
    var isBatteryOptimizationIgnoreShown by isBatteryOptimizationIgnoreShownItem
    var currentLatitude by currentLatitudeItem
    var currentLongitude by currentLongitudeItem
    var currentLocationName by currentLocationNameItem
    var ayahArabicTextExtraSize by ayahArabicTextExtraSizeItem
    var ayahMeaningTextExtraSize by ayahMeaningTextExtraSizeItem
    var newsTextSize by newsTextSizeItem
    var reciter by reciterItem
    var timeZoneName by timeZoneNameItem
}
