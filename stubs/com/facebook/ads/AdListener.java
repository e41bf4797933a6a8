/*
 * Stand-in for Facebook Audience Network's AdListener (ads can't be fetched here); see README.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
