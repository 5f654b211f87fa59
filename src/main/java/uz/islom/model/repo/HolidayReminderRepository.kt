package uz.islom.model.repo

/**
 * Holds no state or behaviour of its own.
 */
class HolidayReminderRepository : BaseRepository() {
}
