package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of the report of a test device; implemented by the host.
 */
public interface ReportTestDeviceCallback {
}
