/*
 * Stand-in for Facebook Audience Network's Ad (ads can't be fetched here); see README.
 */
package com.facebook.ads;

public interface Ad {
}
