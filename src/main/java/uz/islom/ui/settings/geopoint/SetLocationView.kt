/*
 * Screen contract with separate progress for search and for auto-detect, plus the results list,
 * current location, and success or geocode-error callbacks.
 */
package uz.islom.ui.settings.geopoint

import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.geocoding.Place
import uz.islom.ui.base.BaseMvpView

interface SetLocationView : BaseMvpView {

	fun setCurrentLocation(geoPoint: GeoPoint)

	fun showProgress()
	fun hideProgress()

	fun setPlacesList(placesList: List<Place>)

	fun showLocationProgress()
	fun hideLocationProgress()

	fun showAutoDetectButton()
	fun hideAutoDetectButton()

	fun geoPointSuccess()

	fun errorReverseGeocode()
}
