/*
 * Stand-in for Facebook Audience Network's InterstitialAd. With no ad server to ask, loadAd logs the
 * request and reports an error to its listener, so no ad is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "No interstitial ad for " + placementId);
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    /** Nothing has loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
