/*
 * Stand-in for Facebook Audience Network's AdError (ads can't be fetched here); see README.
 * The stand-in ads report it when asked to load, as with no ad server.
 */
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the real AdError, whose getErrorCode and
 * getErrorMessage describe the failure.
 */
public class AdError {
}
