// Stand-in for the maker's analytics library. Records the tracking id only; sends nothing and
// touches no Android API (it is called from the activity's constructor).
package com.bravanor.play.analytics;

import android.app.Activity;

public final class AnalyticsManager {

    private static String trackingId;

    private AnalyticsManager() {
    }

    public static void init(Activity activity, String id) {
        trackingId = id;
    }

    public static String getTrackingId() {
        return trackingId;
    }
}
