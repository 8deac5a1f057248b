package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of a subscription's state; implemented by the host.
 */
public interface SubscriptionResultCallback {
}
