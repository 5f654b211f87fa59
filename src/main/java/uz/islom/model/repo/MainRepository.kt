/*
 * Adds no members to BaseRepository and only exposes that base under its own name.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository

class MainRepository : BaseRepository()
