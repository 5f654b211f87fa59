package uz.islom.model.repo

/**
 * Declares no members of its own beyond what BaseRepository provides.
 */
class MainRepository : BaseRepository()
