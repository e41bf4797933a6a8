/*
 * Stand-in for the MobileAppTracker analytics SDK (its server can't be reached here): it keeps what
 * it is given and logs each measured session instead of sending it.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static MobileAppTracker instance;

    private final String advertiserId;
    private String googleAdvertisingId;
    private String androidId;
    private String referralSource;

    private MobileAppTracker(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    /**
     * The context and conversion key are ignored, since nothing is sent; the real tracker uses
     * them to report.
     */
    public static void init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker(advertiserId);
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    /**
     * The limit-ad-tracking flag is dropped here, while the real tracker records it with the id.
     */
    public void setGoogleAdvertisingId(String googleAdvertisingId, boolean limitAdTracking) {
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
    }

    public void measureSession() {
        Log.i("MobileAppTracker", "Session of advertiser " + advertiserId + ", advertising id "
                + googleAdvertisingId + ", Android id " + androidId + ", referred by " + referralSource);
    }
}
