/*
 * Backs the location screen. It mirrors the stored current location into the view, runs a
 * debounced place search, and saves either a picked place or a reverse-geocoded device fix through
 * the manager. Only one search is live at a time: each new query disposes the previous one before
 * starting.
 */
package uz.islom.ui.settings.geopoint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.PrayingTimesManager
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.geocoding.Place
import uz.islom.ui.base.BasePresenter
import java.util.concurrent.TimeUnit

class SetLocationPresenter : BasePresenter<SetLocationView>(), KoinComponent {

	private val prayingTimesManager: PrayingTimesManager by inject()

	/**
	 * Handle of the in-flight search. It is not auto-disposed, so each query can cancel the
	 * previous one, and onDestroy releases the last.
	 */
	private var searchDisposable: Disposable? = null

	private val resultPlaces: MutableList<Place> = mutableListOf()

	fun onCreate() {
		prayingTimesManager.currentLocationPublisher
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ point -> view?.setCurrentLocation(point) },
					{ }
				)
			.autoDispose()

		prayingTimesManager.cacheLocalPlaces()
	}

	fun search(query: String) {
		idleSearch(query, true)
	}

	/**
	 * force is true only through search(), which skips the 750 ms wait.
	 */
	fun idleSearch(query: String, force: Boolean = false) {
		searchDisposable?.dispose()
		searchDisposable = null

		// A blank query clears the list and starts no request.
		if (query.isBlank()) {
			view?.setPlacesList(placesList = emptyList())
			return
		}

		resultPlaces.clear()
		// Wait for the user to stop typing unless the search is forced
		searchDisposable = Observable.timer(if (force) 0 else 750, TimeUnit.MILLISECONDS)
			.flatMap {
				prayingTimesManager.searchPlace(query)
			}
			.ioToMain()
			.doOnSubscribe { view?.showProgress() }
			.doAfterTerminate { view?.hideProgress() }
			.subscribe(
				{
					resultPlaces.addAll(it)
					view?.setPlacesList(resultPlaces)
				},
				{ }
			)
	}

	fun setPlace(place: Place) {
		setGeoPoint(
			GeoPoint(
				lat = place.latitude,
				lng = place.longitude,
				city = place.title
			)
		)
	}

	private fun setGeoPoint(geo: GeoPoint) {
		prayingTimesManager.changeCurrentLocation(geo)
		view?.geoPointSuccess()
	}

	fun locationDetected(latitude: Double, longitude: Double) {
		prayingTimesManager
			.reverseGeocode(GeoPoint(latitude, longitude))
			.ioToMain()
			.doOnSubscribe { view?.showLocationProgress() }
			.doAfterTerminate { view?.hideLocationProgress() }
			.subscribe(
				{ setGeoPoint(it) },
				{
					// On a failed lookup, the auto-detect button, hidden when detection began, is
					// shown again so the user can retry.
					view?.run {
						errorReverseGeocode()
						showAutoDetectButton()
					}
				}
			)
			.autoDispose()
	}

	override fun onDestroy() {
		super.onDestroy()

		searchDisposable?.dispose()
		searchDisposable = null
	}
}
