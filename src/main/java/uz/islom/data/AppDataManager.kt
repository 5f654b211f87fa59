/*
 * Holds the current theme and language, writes each choice to preferences and publishes it through
 * a BehaviorSubject, and loads the string dictionary for the chosen language from an asset. The
 * getters use !! and rely on init seeding both subjects first.
 */
package uz.islom.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import java.util.LinkedHashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.dict.Dict
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme

class AppDataManager : KoinComponent {

    private val appContext: Context by inject()
    private val preferences: PreferencesStorage by inject()

    val themePublisher = BehaviorSubject.create<Theme>()
    val langPublisher = BehaviorSubject.create<Lang>()
    private var _dict: Dict = Dict()

    val dict
        get() = _dict

    var theme: Theme
        get() = themePublisher.value!!
        set(value) {
            preferences.themeId = value.id
            themePublisher.onNext(value)
        }

    var lang: Lang
        get() = langPublisher.value!!
        set(value) {
            preferences.langId = value.id
            langPublisher.onNext(value)
            // Language ids 1 to 4 map to asset codes; any other id keeps the previous dictionary,
            // which is an empty Dict at start.
            when (value.id) {
                1 -> loadDict("uz_lat")
                2 -> loadDict("uz_cyr")
                3 -> loadDict("en")
                4 -> loadDict("ru")
            }
        }

    init {
        themePublisher.onNext(Theme.getThemeById(preferences.themeId))
        // Goes through the setter, so construction also writes langId back and loads that
        // language's dictionary.
        lang = Lang.getLangById(preferences.langId)
    }

    private fun loadDict(code: String) {
        // Any failure, such as a missing asset or malformed JSON, is swallowed and the previous
        // dictionary stays in use.
        try {
            val type = object : TypeToken<LinkedHashMap<String, String>>() {}.type
            val inputStream = appContext.assets.open("dict_$code.json")
            val dict: LinkedHashMap<String, String> = Gson().fromJson(InputStreamReader(inputStream, Charsets.UTF_8), type)
            _dict = Dict(code, dict)
        } catch (e: Exception) {
        }
    }

    fun toggleTheme() {
        // Switches only between DARK and GREEN; any other current theme becomes DARK.
        theme = if (theme == Theme.DARK) {
            Theme.GREEN
        } else {
            Theme.DARK
        }
    }
}
