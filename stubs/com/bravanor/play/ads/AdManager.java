// Stand-in for the maker's ad library (banner and interstitial ads). No ad network here: the banner
// place shows the fake ad image, the real ad view stays hidden, and interstitials are only counted.
package com.bravanor.play.ads;

import android.app.Activity;
import android.view.View;

public class AdManager {

    private final View adView;
    private final View fakeAdView;
    private int interstitialCount;

    public AdManager(Activity activity, int adViewId, int fakeAdViewId, String interstitialUnitId, String[] keywords) {
        adView = activity.findViewById(adViewId);
        fakeAdView = activity.findViewById(fakeAdViewId);
        setShowAds(true);
    }

    /** false hides both views; true shows the fake one (the real one stays hidden). */
    public void setShowAds(boolean show) {
        setVisibility(adView, View.GONE);
        setVisibility(fakeAdView, show ? View.VISIBLE : View.GONE);
    }

    public void showInterstitial() {
        interstitialCount++;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    private static void setVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}
