package com.pubmatic.sdk.common.base;

import com.pubmatic.sdk.common.network.POBHttpRequest;

/**
 * Interface for customized builder for POBHttpRequest.
 */
public interface HttpRequestBuilder {
    /**
     * Creates an instance of POBHttpRequest
     *
     * @return An instance of POBHttpRequest
     */
    POBHttpRequest build();
}
