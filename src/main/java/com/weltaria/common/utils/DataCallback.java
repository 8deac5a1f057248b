package com.weltaria.common.utils;

/**
 * Receives data that the host loads; implemented by the host.
 */
public interface DataCallback<T> {
}
