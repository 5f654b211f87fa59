/*
 * Turns each point from the manager's current-location stream into a compass angle and passes both
 * to the view. Stream errors are only printed.
 */
package uz.islom.ui.qibla

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.PrayingTimesManager
import uz.islom.ext.calculateQibla
import uz.islom.model.entity.data.GeoPoint
import uz.islom.ui.base.BasePresenter

class QiblaPresenter : BasePresenter<QiblaView>(), KoinComponent {

	private val prayingTimesManager: PrayingTimesManager by inject()

	/**
	 * The subscription is auto-disposed, so it ends with the presenter.
	 */
	fun onCreate() {
		prayingTimesManager.currentLocationPublisher
			.ioToMain()
			.subscribe(
				{ geoPoint ->
					val angle = geoPoint.lat.toFloat() calculateQibla geoPoint.lng.toFloat()
					view?.setCompassRotation(angle)
					view?.setCurrentLocation(geoPoint)
				},
				Throwable::printStackTrace
			)
			.autoDispose()
	}
}
