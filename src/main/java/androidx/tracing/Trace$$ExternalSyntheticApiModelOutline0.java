/*
 * Static helpers that each forward their arguments unchanged to one Android media routing, bitmap
 * decoding or view call and hand back its result. They keep no state, so they can be called in any
 * order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.MediaRoute2Info;
import android.media.RouteDiscoveryPreference;
import android.media.RoutingSessionInfo;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

// Outlined calls to newer platform APIs, kept out of callers' classes so they verify on older API levels.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static MediaRoute2Info.Builder m(String id, CharSequence name) {
        return new MediaRoute2Info.Builder(id, name);
    }

    /**
     * Same name as its neighbours, so callers pick a builder by argument types alone, here a
     * feature list plus an active-scan flag.
     */
    public static RouteDiscoveryPreference.Builder m(List features, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(features, activeScan);
    }

    /**
     * Starts a builder from an existing session's values rather than from an id.
     */
    public static RoutingSessionInfo.Builder m(RoutingSessionInfo info) {
        return new RoutingSessionInfo.Builder(info);
    }

    public static RoutingSessionInfo.Builder m(String id, String clientPackageName) {
        return new RoutingSessionInfo.Builder(id, clientPackageName);
    }

    public static void m() {
    }

    public static void m(BitmapFactory.Options recv, ColorSpace cs) {
        // Sets the color space requested for decoding.
        recv.inPreferredColorSpace = cs;
    }

    public static void m(ViewPager2 recv, Context ctx, int[] set, AttributeSet attrs, TypedArray a, int defStyleAttr, int defStyleRes) {
        recv.saveAttributeDataForStyleable(ctx, set, attrs, a, defStyleAttr, defStyleRes);
    }

    public static void m$1() {
    }

    public static void m$1(BitmapFactory.Options recv, ColorSpace cs) {
        // Writes the field the decoder normally fills with the decoded bitmap's color space.
        recv.outColorSpace = cs;
    }
}
