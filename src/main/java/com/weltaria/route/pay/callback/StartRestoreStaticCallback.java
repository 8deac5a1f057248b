package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of a restore of purchases; implemented by the host.
 */
public interface StartRestoreStaticCallback {
}
