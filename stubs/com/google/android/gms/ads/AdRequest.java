/*
 * Stand-in for Google Mobile Ads' AdRequest (ads can't be fetched here); see README.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
