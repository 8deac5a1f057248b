package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.SdkError;
import com.pubmatic.sdk.common.models.AdResponse;

/**
 * Represents a component responsible for loading creatives.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
public interface AdLoader<T extends Bid> {

    /**
     * Sets an {@link AdResponse} to be used when loading the ad
     *
     * @param adResponse a valid ad response to be used when loading ad
     */
    void setAdResponse(@Nullable AdResponse<T> adResponse);

    /**
     * Sets a callback listener for notifying on loading events
     *
     * @param listener An instance of AdLoadListener which listens for ad events
     */
    void setListener(AdLoadListener<T> listener);

    /**
     * Defines a listener that is notified when ad has loaded with success or failure
     *
     * @param <T> any type that implements the {@link Bid} interface.
     */
    interface AdLoadListener<T extends Bid> {
        /**
         * Notifies host of ad's successful load.
         *
         * @param adResponse The ad response for the loaded response
         */
        void onLoadSuccess(@NonNull AdResponse<T> adResponse);

        /**
         * Notifies host about an error that occurred during ad load
         *
         * @param error A {@link SdkError} indicating
         *              what error occurred
         */
        void onLoadFailed(@NonNull SdkError error);
    }


}
