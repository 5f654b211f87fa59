/*
 * Display contract that the qibla presenter fills with a location and a compass angle.
 */
package uz.islom.ui.qibla

import uz.islom.model.entity.data.GeoPoint
import uz.islom.ui.base.BaseMvpView

interface QiblaView : BaseMvpView {

	fun setCurrentLocation(geo: GeoPoint)
	fun setCompassRotation(angle: Float)
}
