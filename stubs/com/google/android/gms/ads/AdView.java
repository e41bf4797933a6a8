/*
 * Stand-in for Google Mobile Ads' banner AdView: a plain View that keeps its size and unit id. With
 * no ad server to ask, loadAd only logs the request and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "No " + adSize + " ad for " + adUnitId);
    }

    /**
     * Resume, pause and destroy do nothing here, while the real AdView resumes, pauses and
     * releases its ad.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
