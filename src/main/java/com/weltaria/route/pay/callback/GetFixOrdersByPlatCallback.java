package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of the orders of the pay platform still to be fixed; implemented by the host.
 */
public interface GetFixOrdersByPlatCallback {
}
