package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.SdkError;
import com.pubmatic.sdk.common.models.AdResponse;
import com.pubmatic.sdk.common.network.NetworkResult;

/**
 * This class wraps the result of a bidder; on success
 * it contains {@link AdResponse} with all necessary information
 * about bid, on error it contains {@link SdkError}.
 *
 * @param <T> The type of {@link Bid} implementation
 */
public class BidderResult<T extends Bid> {

    /**
     * The three fields are set independently and nothing here enforces a single outcome. A result
     * may carry a response, an error, both or neither.
     */
    @Nullable
    private AdResponse<T> adResponse;

    @Nullable
    private SdkError error;

    @Nullable
    private NetworkResult networkResult;

    /**
     * Sets the ad response.
     *
     * @param adResponse {@link AdResponse} for current bid
     */
    public void setAdResponse(@Nullable AdResponse<T> adResponse) {
        this.adResponse = adResponse;
    }

    /**
     * Retrieves error object associated with this bidder.
     *
     * @return {@link SdkError} associated with this bidder
     */
    @Nullable
    public SdkError getError() {
        return error;
    }

    /**
     * Sets error once bidder has failed to get bid successfully.
     *
     * @param error {@link SdkError} containing error details
     */
    public void setError(@Nullable SdkError error) {
        this.error = error;
    }

    /**
     * Set response of network request
     *
     * @param networkResult object of network Result
     */
    public void setNetworkResult(@Nullable NetworkResult networkResult) {
        this.networkResult = networkResult;
    }

    /**
     * Retrieves network result associated with this bidder
     *
     * @return {@link NetworkResult} associated with current bidder
     */
    @Nullable
    public NetworkResult getNetworkResult() {
        return networkResult;
    }

    /**
     * Retrieves the ad response associated with this bidder
     *
     * @return {@link AdResponse} of current bidder's result.
     */
    @Nullable
    public AdResponse<T> getAdResponse() {
        return adResponse;
    }

    @Override
    @NonNull
    public String toString() {
        // Each field is printed with its own toString, and an unset field appears as "null", e.g.
        // "POBBidderResult{adResponse=null, error=..., networkResult=null}".
        return "POBBidderResult{" +
                "adResponse=" + adResponse +
                ", error=" + error +
                ", networkResult=" + networkResult +
                '}';
    }
}
