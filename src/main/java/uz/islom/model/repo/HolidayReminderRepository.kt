/*
 * Declares a repository with no members beyond those BaseRepository provides.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository

class HolidayReminderRepository : BaseRepository() {
}
