package com.pubmatic.sdk.common.base;

/**
 * Marker interface for ad request parameters.
 */
public interface AdParams {
}
