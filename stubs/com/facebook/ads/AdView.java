/*
 * Stand-in for Facebook Audience Network's banner AdView: a plain View. With no ad server to ask,
 * loadAd reports an error to its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener adListener;

    /**
     * The ad size is ignored, so this view has no banner dimensions, unlike the real AdView, which
     * sizes itself from it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "No banner ad for " + placementId);
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    public void destroy() {
        adListener = null;
    }
}
