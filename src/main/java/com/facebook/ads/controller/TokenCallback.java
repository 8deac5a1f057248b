/*
 * Receives both bid tokens, and a token that was not requested arrives as an empty string.
 */
package com.facebook.ads.controller;

public interface TokenCallback {
    void onTokens(String appLovinToken, String facebookToken);
}
