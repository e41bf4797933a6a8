/*
 * Stand-in for Facebook Audience Network's AdSize (ads can't be fetched here); see README.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
