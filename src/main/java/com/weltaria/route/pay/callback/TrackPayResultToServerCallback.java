package com.weltaria.route.pay.callback;

/**
 * Receives the outcome of the report of a purchase to the server; implemented by the host.
 */
public interface TrackPayResultToServerCallback {
}
