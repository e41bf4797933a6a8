/*
 * Stand-in for Google Mobile Ads' AdSize (ads can't be fetched here); see README.
 */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
