/*
 * Resolves any point to GeoPoint.DEFAULT, ignoring the argument.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.entity.data.GeoPoint

class GeoPointRepository : BaseRepository() {
    fun getCity(geoPoint: GeoPoint) : Single<GeoPoint>  = Single.just(GeoPoint.DEFAULT)
}
