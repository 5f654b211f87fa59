package uz.islom.ui.qibla

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import org.koin.android.ext.android.getKoinScope
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.os.sensor.SensorCompass
import uz.islom.ui.base.BaseActivity
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView

/**
 * The direction to the Kaaba from the current place: the needle points at it, turning with the
 * compass.
 */
class QiblaActivity : BaseActivity(), QiblaView {

    private val presenter by presenter { getKoinScope().get<QiblaPresenter>() }

    private var qiblaAngle = 0f
    private var heading = 0f
    private var sensor: SensorCompass? = null
    private lateinit var needle: AppCompatImageView
    private lateinit var rose: AppCompatImageView
    private lateinit var bearingView: BaseTextView
    private lateinit var cityView: BaseTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(appTheme.general.bgColor)
            addView(LayoutHeader(context).apply {
                setTheme(appTheme)
                setTitle(Feature.QIBLA.shortName.getText(appLang))
                setUpBackAction { finish() }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)))
            cityView = BaseTextView(context).apply {
                id = R.id.idTextView
                gravity = Gravity.CENTER
                setTextSizeDp(18)
                setTextColor(appTheme.general.textColor)
            }
            addView(cityView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)))
            bearingView = BaseTextView(context).apply {
                id = R.id.idDistanceView
                gravity = Gravity.CENTER
                setTextSizeDp(22)
                setTextColor(appTheme.general.textColor)
            }
            addView(bearingView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)))
            addView(FrameLayout(context).apply {
                rose = AppCompatImageView(context).apply { setImageResource(R.drawable.img_compass) }
                addView(rose, FrameLayout.LayoutParams(dp(280), dp(280), Gravity.CENTER))
                needle = AppCompatImageView(context).apply {
                    id = R.id.idImageView
                    setImageResource(R.drawable.img_qibla)
                }
                addView(needle, FrameLayout.LayoutParams(dp(280), dp(280), Gravity.CENTER))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        presenter.onCreate()
    }

    override fun setCurrentLocation(geo: GeoPoint) {
        cityView.text = geo.city
        sensor?.stop()
        sensor = SensorCompass(this, geo.lat.toFloat(), geo.lng.toFloat(), 0f).apply {
            addListener(object : SensorCompass.CompassAssistantListener {
                override fun onCompassStarted() {}
                override fun onCompassStopped() {}
                override fun onNewDegreesToNorth(degrees: Float) {}
                override fun onNewSmoothedDegreesToNorth(degrees: Float) {
                    heading = degrees
                    turnNeedle()
                }
            })
            start()
        }
    }

    override fun setCompassRotation(angle: Float) {
        qiblaAngle = angle
        bearingView.text = String.format("%.0f°", angle)
        turnNeedle()
    }

    /** The rose keeps its north to the north, and the needle points to the Kaaba. */
    private fun turnNeedle() {
        rose.rotation = -heading
        needle.rotation = qiblaAngle - heading
    }

    override fun onDestroy() {
        sensor?.stop()
        super.onDestroy()
    }
}
