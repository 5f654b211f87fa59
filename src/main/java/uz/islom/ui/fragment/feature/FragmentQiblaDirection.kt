/*
 * Builds a qibla screen: a compass dial with an overlay image turned by calculateQibla for the
 * user's geo point, plus a map that joins that point to a fixed coordinate with a dashed geodesic
 * line. getContentView builds the whole view tree in code. onViewCreated shows either the compass
 * frame or the error panel based on hasCompassSensor, starts the MapView and subscribes to
 * UpdatesCenter.geoPoint. Each geo point goes to onGeoPoint, which fills the text rows, turns the
 * overlay, rebuilds the SensorCompass and draws on the map if the map is ready. If the point
 * arrives before the map, the map callback draws it instead, and the lifecycle callbacks drive
 * both the MapView and the sensor.
 */
package uz.islom.ui.fragment.feature

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.bitmapDescriptorFromVector
import uz.islom.ext.calculateQibla
import uz.islom.ext.dp
import uz.islom.ext.drawable
import uz.islom.ext.getMinScreenSize
import uz.islom.ext.hasCompassSensor
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.os.sensor.SensorCompass
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.dialog.qiblaAlert
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutErrorMessage
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class FragmentQiblaDirection : BaseFragmentSwipe() {

    /**
     * Latest point from UpdatesCenter, kept so the map callback can draw it if the point arrived
     * before the map was ready.
     */
    private var geoPoint: GeoPoint? = null
    /**
     * Set only when getMapAsync delivers and cleared in onDestroyView, so a non-null value means
     * the map can be drawn on.
     */
    private var map: GoogleMap? = null
    /**
     * Held in a field because the fragment must forward its lifecycle calls to the MapView; it is
     * created in getContentView and nulled in onDestroyView.
     */
    private var mapView: MapView? = null

    /**
     * Replaced for each new geo point; stays null until the first point arrives on a device that
     * has a compass.
     */
    private var sensor: SensorCompass? = null
    private var onVisible: Boolean = false
    /**
     * Set in onViewCreated; while false, no SensorCompass is created or started.
     */
    private var hasCompass: Boolean = false
    /**
     * Angle where the last rotation animation ended; the next animation starts here, so the dial
     * turns on from where it stopped instead of jumping.
     */
    private var curDegree: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs one SELECT_ITEM event every time onCreate runs, including when the fragment is
        // recreated.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
            this.param(FirebaseAnalytics.Param.ITEM_ID, Feature.CREATOR.QIBLA.id)
            this.param(FirebaseAnalytics.Param.ITEM_NAME, Feature.CREATOR.QIBLA.shortName.en.orEmpty())
            this.param(FirebaseAnalytics.Param.CONTENT_TYPE, "feature")
        }
    }

    override fun getContentView(c: Context): View {
        // Side of the square compass area: three quarters of the smaller screen side, with integer
        // division first, e.g. 1080 px gives 1080 / 4 * 3 = 810.
        val size = c.getMinScreenSize() / 4 * 3

        return FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout

                setTitle(Feature.CREATOR.QIBLA.fullName.getText(appLang))
                setTheme(appTheme)
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity as Activity)
                }
            }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(56)
            ))

            // The map is as tall as headerSize() and sits just below the 56 dp header; the content
            // frame further down is offset by the same two amounts.
            mapView = MapView(context)
            addView(mapView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.headerSize()
            ).apply {
                topMargin = dp(56)
            })

            addView(LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(96),
                    Gravity.BOTTOM
            ).apply {
                // Raised by 56 dp so the footer sits directly above the location bar, which takes
                // the bottom 56 dp.
                bottomMargin = dp(56)
            })

            // Bottom bar for the current geo point; onGeoPoint fills its two text rows, and
            // onViewCreated wires its arrow button to location selection.
            addView(FrameLayout(context).apply {
                setBackgroundColor(appTheme.general.headerBgColor)

                addView(BaseImageButton(context).apply {
                    id = R.id.idActionView3

                    setButtonPadding(dp(16))
                    setImageResource(R.drawable.ic_arrow_right)
                    setColorFilter(appTheme.general.headerTextColor)
                }, FrameLayout.LayoutParams(
                        dp(56),
                        dp(56),
                        Gravity.END
                ))

                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_VERTICAL

                    addView(BaseTextView(context).apply {
                        id = R.id.idNameView

                        setTextColor(appTheme.general.headerTextColor)
                        setTextSizeDp(14)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = dp(1)
                    })

                    addView(BaseTextView(context).apply {
                        id = R.id.idDistanceView

                        setTextSizeDp(14)
                        setTextColor(appTheme.general.headerTextColor)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dp(1)
                    })

                }, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    leftMargin = dp(16)
                    // The right margin matches the 56 dp arrow button, so the text never runs
                    // under it.
                    rightMargin = dp(56)
                })
            }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(56),
                    Gravity.BOTTOM
            ))

            // Content area between the map and the bottom bar; FrameLayout draws children in the
            // order they are added, so this frame draws over the footer where the two overlap.
            addView(FrameLayout(context).apply {

                addView(FrameLayout(context).apply {
                    id = R.id.idContentView
                    // Hidden until onViewCreated finds a compass sensor; the compass animation
                    // rotates this whole frame, overlay included.
                    visibility = View.GONE

                    addView(AppCompatImageView(context).apply {
                        id = R.id.idActionView

                        setImageResource(R.drawable.img_compass)
                    }, FrameLayout.LayoutParams(
                            size,
                            size
                    ))

                    // Centered overlay sized to six tenths of the dial, e.g. 810 / 10 * 6 = 486
                    // px.
                    addView(AppCompatImageView(context).apply {
                        id = R.id.idActionView2
                        // Stays hidden until onGeoPoint has set its rotation.
                        visibility = View.GONE

                        setImageResource(R.drawable.img_makka)

                    }, FrameLayout.LayoutParams(
                            size / 10 * 6,
                            size / 10 * 6,
                            Gravity.CENTER
                    ))
                }, FrameLayout.LayoutParams(
                        size,
                        size,
                        Gravity.CENTER
                ))

                // Shown in place of the compass frame when the device has no compass sensor.
                addView(LayoutErrorMessage(context).apply {
                    id = R.id.idErrorView

                    theme = appTheme
                    visibility = View.GONE
                    message = appLang.feature.qiblaNoCompassAlert
                }, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                ).apply {
                    setMargins(dp(32), dp(32), dp(32), dp(32))
                })

            }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                bottomMargin = dp(56)
                // Starts below both the 56 dp header and the map height, and ends above the 56 dp
                // bottom bar.
                topMargin = dp(56) + context.headerSize()
            })

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Shows exactly one of the compass frame and the error panel; the alert dialog appears
        // only when a compass exists.
        if (hasCompassSensor(view.context)) {
            hasCompass = true

            view.findViewById<View>(R.id.idContentView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.idErrorView).visibility = View.GONE

            qiblaAlert(view.context, appTheme, appLang).show()

        } else {
            hasCompass = false

            view.findViewById<View>(R.id.idErrorView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.idContentView).visibility = View.GONE
        }

        mapView?.apply {
            // The MapView needs onCreate before getMapAsync; onResume, onPause, onDestroy and
            // onLowMemory are forwarded by the callbacks below.
            onCreate(savedInstanceState)

            getMapAsync {
                map = it
                // Gestures are turned off so the map stays on the bounds that onMapAndGeoPoint
                // sets.
                map?.uiSettings?.setAllGesturesEnabled(false)

                // Covers the case where the geo point arrived before the map; otherwise onGeoPoint
                // draws when the point arrives.
                geoPoint?.let { geoPoint -> onMapAndGeoPoint(it, geoPoint) }
            }
        }

        UpdatesCenter.geoPoint.apply {
            // Handles the current value at once, then observes later changes for as long as the
            // view lives.
            value?.let(this@FragmentQiblaDirection::onGeoPoint)
            observe(viewLifecycleOwner, this@FragmentQiblaDirection::onGeoPoint)
        }

        view.findViewById<View>(R.id.idActionView3)?.setOnClickListener {
            (activity as? ActivityMain)?.navigationManager?.goToLocation()
        }
    }

    /**
     * Stores each new location, updates the views if they exist, rebuilds the compass sensor and
     * draws on the map once the map is ready.
     */
    private fun onGeoPoint(geoPoint: GeoPoint) {
        this.geoPoint = geoPoint

        // view is null when the fragment has no view; the point has already been stored above
        // either way.
        view?.let { rootView ->

            rootView.findViewById<BaseTextView>(R.id.idNameView)?.apply {
                text = appLang.settings.yourGeoPoint
            }

            rootView.findViewById<BaseTextView>(R.id.idDistanceView)?.apply {
                text = appLang.settings.geoPointCityFormat.format(
                        geoPoint.city,
                        geoPoint.lat,
                        geoPoint.lng
                )
            }

            rootView.findViewById<ImageView>(R.id.idActionView2)?.apply {
                // calculateQibla is an infix extension called on the latitude with the longitude;
                // its result sets a fixed angle for the overlay inside the dial, while the compass
                // animation turns the whole dial.
                rotation = geoPoint.lat.toFloat() calculateQibla geoPoint.lng.toFloat()
                visibility = View.VISIBLE
            }

            if (hasCompass) {
                // Stops the sensor built for an earlier point before replacing it, so only the new
                // instance keeps delivering readings.
                sensor?.stop()
                sensor = SensorCompass(
                        rootView.context,
                        geoPoint.lat.toFloat(),
                        geoPoint.lng.toFloat(),
                        0f
                ).apply {
                    addListener(object : SensorCompass.CompassAssistantListener {
                        override fun onCompassStarted() {}
                        override fun onCompassStopped() {}
                        override fun onNewDegreesToNorth(degrees: Float) {}

                        // Only the smoothed reading moves the UI; the raw-reading, start and stop
                        // callbacks are empty.
                        override fun onNewSmoothedDegreesToNorth(degrees: Float) {
                            // Rotates about the view's center (0.5, 0.5 relative to itself),
                            // starting from the last end angle; e.g. curDegree 10 and degrees 30
                            // animate from 10 to 30 over 210 ms.
                            val ra = RotateAnimation(
                                    curDegree,
                                    degrees,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f
                            )
                            ra.duration = 210
                            // fillAfter holds the view at the end angle after the animation,
                            // because a RotateAnimation does not change the view's own rotation
                            // property.
                            ra.fillAfter = true

                            rootView.findViewById<View>(R.id.idContentView)?.startAnimation(ra)

                            curDegree = degrees
                        }
                    })
                }

                // If the point arrives while the fragment is not resumed, the sensor is started
                // later by onResume.
                if (isResumed)
                    sensor?.start()
            }
        }

        // Draws now only if the map is already ready; otherwise the getMapAsync callback draws
        // with the stored point.
        map?.let { onMapAndGeoPoint(it, geoPoint) }
    }

    /**
     * Adds a dashed geodesic line from the fixed coordinate to the user's point, fits the camera
     * to both points and places a marker at each end.
     */
    private fun onMapAndGeoPoint(map: GoogleMap, geoPoint: GeoPoint) {
        map.addPolyline(PolylineOptions()
                .width(dp(2).toFloat())
                .clickable(false)
                .geodesic(true)
                .color(appTheme.general.actionColor)
                .addAll(listOf(
                        LatLng(21.42250833, 39.82616111),
                        LatLng(geoPoint.lat, geoPoint.lng)
                ))
                .pattern(arrayListOf(Dash(dp(4).toFloat()), Gap(dp(4).toFloat())))
        )

        // Camera padding is 8 percent of the smaller screen side, e.g. 1080 / 100 * 8 = 80 px;
        // without a context it is based on dp(360) instead.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder()
                        .include(LatLng(21.42250833, 39.82616111))
                        .include(LatLng(geoPoint.lat, geoPoint.lng))
                        .build(),
                (context?.getMinScreenSize() ?: dp(360)) / 100 * 8
        ))

        // Anchored at the center so the icon sits on the point rather than above it.
        map.addMarker(MarkerOptions()
                .position(LatLng(geoPoint.lat, geoPoint.lng))
                .icon(drawable(R.drawable.bg_current_location, appTheme.general.actionColor).bitmapDescriptorFromVector())
                .anchor(.5f, .5f)
        )

        map.addMarker(MarkerOptions()
                .position(LatLng(21.42250833, 39.82616111))
                .icon(context?.bitmapDescriptorFromVector(R.drawable.ic_kaba))
                .anchor(.5f, .5f)
        )
    }

    /**
     * Resumes the map and starts the sensor; the sensor may still be null here, in which case
     * onGeoPoint starts it when the first point arrives.
     */
    override fun onResume() {
        super.onResume()

        mapView?.onResume()

        if (hasCompass) {
            sensor?.start()
        }

        onVisible = true
    }

    /**
     * Stops compass readings and pauses the map while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()

        mapView?.onPause()

        if (hasCompass)
            sensor?.stop()

        onVisible = false
    }

    /**
     * Destroys the map together with the view and clears both references, so later geo points do
     * not draw on a map that is gone.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        map = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        mapView?.onDestroy()
    }

    /**
     * Passes low-memory signals on to the MapView, as its lifecycle forwarding needs.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        mapView?.onLowMemory()
    }

    /**
     * Takes no arguments; the location comes from UpdatesCenter, not from a bundle.
     */
    companion object {
        fun newInstance() = FragmentQiblaDirection()
    }
}
