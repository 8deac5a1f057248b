package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of the failed orders of the pay platform; implemented by the host.
 */
public interface GetFailedOrdersByPlatCallback {
}
