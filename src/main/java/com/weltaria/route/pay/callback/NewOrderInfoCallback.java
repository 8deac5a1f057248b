package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of a new order; implemented by the host.
 */
public interface NewOrderInfoCallback {
}
