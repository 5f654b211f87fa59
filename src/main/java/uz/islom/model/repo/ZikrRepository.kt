/*
 * Exposes the zikr counters stored in ZikrPreference. Every getter and setter reads or writes the
 * preference directly, so the repository keeps no copy of its own.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.preference.ZikrPreference

class ZikrRepository : BaseRepository() {
    /**
     * Public, so callers can also bypass these accessors.
     */
    val preferences: ZikrPreference = sharedPreference.zikrPreference()

    fun getCurrent(): Int = preferences.current

    fun getAll(): Int = preferences.all

    fun getReaction(): Int = preferences.reaction

    var max: Int
        get() = preferences.max
        set(value) {
            preferences.max = value
        }

    fun setCurrent(value: Int) {
        preferences.current = value
    }

    fun setAll(value: Int) {
        preferences.all = value
    }

    fun setReaction(value: Int) {
        preferences.reaction = value
    }
}
