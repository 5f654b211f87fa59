/*
 * Computes a day's prayer times as clock hours from a Julian date, a time-zone offset and a
 * location. calculatePrayingTime gets sunrise, sunset, midday and sunAngle for yesterday, today
 * and tomorrow from calculateSunPositions. It turns each twilight or shadow angle into an hour
 * angle either side of midday. Fajr and angle-based isha then pass through adjustFajr or
 * adjustIsha, which cap them at a share of the night chosen by nightPortion. fixHour wraps every
 * result into [0, 24), so a time past midnight comes back as a small hour.
 */
package uz.islom.ext

import java.lang.Math.toDegrees
import java.lang.Math.toRadians
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

import uz.islom.model.entity.data.HighLatitudeMethod

/**
 * Returns, in hours: previous night's isha, fajr, sunrise, midday, asr, sunset, isha and next day's fajr.
 */
fun calculatePrayingTime(
    julianDate: Double, timeZoneHoursOffset: Double, latitude: Double, longitude: Double,
    altitude: Double, asrShadowRatio: Double, fajrAngle: Double, ishaAngle: Double,
    isFixedIshaMethod: Boolean, ishaOffset: Double, highLatitudeMethod: HighLatitudeMethod
): Array<Double> {

    val position = calculateSunPositions(julianDate, timeZoneHoursOffset, latitude, longitude, altitude)
    val tomorrowSunPositions = calculateSunPositions(julianDate + 1, timeZoneHoursOffset, latitude, longitude, altitude)
    val yesterdaySunPositions = calculateSunPositions(julianDate - 1, timeZoneHoursOffset, latitude, longitude, altitude)

    // Degrees of hour angle per hour of clock time: each acos below yields degrees, and dividing
    // by 15 turns them into hours from midday.
    val deg2 = 15
    // Fajr is midday minus the hour angle at which the sun sits fajrAngle below the horizon,
    // checked against the night from yesterday's sunset to today's sunrise.
    val fajrTime = adjustFajr(fixHour(position.midday - toDegrees(acos((-sin(toRadians(fajrAngle)) - sin(toRadians(latitude)) * sin(toRadians(position.sunAngle))) / (cos(toRadians(latitude)) * cos(toRadians(position.sunAngle))))) / deg2), yesterdaySunPositions.sunset, position.sunrise, fajrAngle, highLatitudeMethod)
    val middayTime = position.midday
    val sunsetTime = position.sunset
    // This isha belongs to the previous night, so it uses yesterday's midday and sun angle; the
    // fixed method adds ishaOffset minutes to yesterday's sunset, e.g. 18.5 + 90/60 = 20.0.
    val ishaTime =
        if (isFixedIshaMethod) fixHour(yesterdaySunPositions.sunset + ishaOffset / 60.0)
        else adjustIsha(fixHour(yesterdaySunPositions.midday + toDegrees(acos((-sin(toRadians(ishaAngle)) - sin(toRadians(latitude)) * sin(toRadians(yesterdaySunPositions.sunAngle))) / (cos(toRadians(latitude)) * cos(toRadians(yesterdaySunPositions.sunAngle))))) / deg2), yesterdaySunPositions.sunset, position.sunrise, ishaAngle, highLatitudeMethod)

    // The Asr altitude is arccot(asrShadowRatio + tan(|latitude − sunAngle|)). At that altitude a
    // shadow has grown asrShadowRatio lengths beyond its noon shadow.
    val asrTime = fixHour(position.midday + fixHour(toDegrees(acos((sin(atan(1.0 / (asrShadowRatio + tan(toRadians(abs(latitude - position.sunAngle)))))) - sin(toRadians(latitude)) * sin(toRadians(position.sunAngle))) / (cos(toRadians(latitude)) * cos(toRadians(position.sunAngle))))) / deg2))

    // Tonight's isha, like nextFajrTime below, is bounded by today's sunset and tomorrow's
    // sunrise.
    val ishaTodayTime = if (isFixedIshaMethod) fixHour(position.sunset + ishaOffset / 60.0)
    else adjustIsha(fixHour(position.midday + toDegrees(acos((-sin(toRadians(ishaAngle)) - sin(toRadians(latitude)) * sin(toRadians(position.sunAngle))) / (cos(toRadians(latitude)) * cos(toRadians(position.sunAngle))))) / deg2), position.sunset, tomorrowSunPositions.sunrise, ishaAngle, highLatitudeMethod)
    val nextFajrTime = adjustFajr(fixHour(tomorrowSunPositions.midday - toDegrees(acos((-sin(toRadians(fajrAngle)) - sin(toRadians(latitude)) * sin(toRadians(tomorrowSunPositions.sunAngle))) / (cos(toRadians(latitude)) * cos(toRadians(tomorrowSunPositions.sunAngle))))) / deg2), position.sunset, tomorrowSunPositions.sunrise, fajrAngle, highLatitudeMethod)

    return arrayOf(ishaTime, fajrTime, position.sunrise, middayTime, asrTime, sunsetTime, ishaTodayTime, nextFajrTime)
}

/**
 * Caps isha at sunset plus a share of the night. Example: sunset 21.0 and sunrise 4.0 give night
 * fixHour(-17) = 7; with ONE_SEVENTH the share is 1.0, so a computed 23.5, 2.5 h after sunset,
 * becomes 22.0. A NaN time gets the capped value too; acos returns NaN when its argument falls
 * outside [-1, 1], as when the sun never reaches the angle.
 */
private fun adjustIsha(time: Double, sunset: Double, sunrise: Double, angle: Double, highLatitudeMethod: HighLatitudeMethod): Double {
    val night = fixHour(sunrise - sunset)
    val timeDiff = fixHour(time - sunset)
    val portion = nightPortion(night, angle, highLatitudeMethod)
    return if (time.isNaN() || timeDiff > portion) fixHour(sunset + portion) else time
}

/**
 * Mirrors adjustIsha but measures back from sunrise: a fajr earlier than the share before sunrise,
 * or a NaN fajr, becomes sunrise minus the share.
 */
private fun adjustFajr(time: Double, sunset: Double, sunrise: Double, angle: Double, highLatitudeMethod: HighLatitudeMethod): Double {
    val night = fixHour(sunrise - sunset)
    val timeDiff = fixHour(sunrise - time)
    val portion = nightPortion(night, angle, highLatitudeMethod)
    return if (time.isNaN() || timeDiff > portion) fixHour(sunrise - portion) else time
}

/**
 * ANGULAR scales by angle/60, so an 18° angle takes 0.3 of a 7-hour night, 2.1 hours.
 */
private fun nightPortion(night: Double, angle: Double, highLatitudeMethod: HighLatitudeMethod): Double {
    val value = when (highLatitudeMethod) {
        HighLatitudeMethod.ONE_SEVENTH -> 1.0 / 7
        HighLatitudeMethod.MIDNIGHT -> 1.0 / 2
        HighLatitudeMethod.ANGULAR -> angle / 60.0
    }
    return night * value
}

private fun calculateSunPositions(julianDate: Double, timeZoneDiffInHour: Double, latitude: Double, longitude: Double, altitude: Double): SunPosition {
    val d = julianDate - 2451545.0
    val g = fixAngle(357.529 + 0.98560028 * d)
    val q = fixAngle(280.459 + 0.98564736 * d)
    val lon = fixAngle(q + 1.915 * sin(toRadians(g)) + 0.020 * sin(toRadians(2 * g)))
    val l = fixHour(23.439 - 0.00000036 * d)
    val ra = fixHour(toDegrees(atan2(cos(toRadians(l)) * sin(toRadians(lon)), cos(toRadians(lon)))) / 15)
    // Despite its name, decl holds the local clock time of solar noon: 12 h shifted by the time
    // zone, by longitude/15 and by the gap between q/15 and ra.
    val decl = fixHour(12 + timeZoneDiffInHour - longitude / 15 - (q / 15 - ra))
    val s = toDegrees(asin(sin(toRadians(l)) * sin(toRadians(lon))))
    // Depression of the horizon in degrees, growing with altitude: 100 gives 0.833 + 0.0347 × 10 ≈
    // 1.18.
    val horizon = 0.833 + 0.0347 * sqrt(altitude)
    // Sunrise and sunset lie the same hour angle before and after decl.
    val sunrise = fixHour(decl - toDegrees(acos((-sin(toRadians(horizon)) - sin(toRadians(latitude)) * sin(toRadians(s))) / (cos(toRadians(latitude)) * cos(toRadians(s))))) / 15)
    val sunset = fixHour(toDegrees(acos((-sin(toRadians(horizon)) - sin(toRadians(latitude)) * sin(toRadians(s))) / (cos(toRadians(latitude)) * cos(toRadians(s))))) / 15 + decl)
    return SunPosition(sunrise, sunset, decl, s)
}

/**
 * Wraps degrees into [0, 360), e.g. 370 becomes 10 and -30 becomes 330.
 */
private fun fixAngle(a: Double): Double {
    var result = a
    result -= 360 * floor(result / 360)
    return if (result < 0) result + 360 else result
}

/**
 * Wraps hours into [0, 24): -1.5 gives -1.5 - 24 × floor(-0.0625) = 22.5, and 25 gives 1.
 */
fun fixHour(h: Double): Double {
    var result = h
    result -= 24.0 * floor(result / 24.0)
    return if (result < 0) result + 24 else result
}
