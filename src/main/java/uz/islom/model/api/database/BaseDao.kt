/*
 * Empty Room DAO interface, extended by the other DAOs; declares nothing.
 */
package uz.islom.model.api.database

import androidx.room.Dao

@Dao
interface BaseDao {
}
