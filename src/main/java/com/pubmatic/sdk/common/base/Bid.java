package com.pubmatic.sdk.common.base;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Defines common interface for a bid response.
 */
public interface Bid {

    /**
     * Ad width
     *
     * @return width of the ad
     */
    int getWidth();

    /**
     * Ad height.
     *
     * @return height of the ad
     */
    int getHeight();

    /**
     * Resize the width and height of ad
     *
     * @param width  Width of the ad.
     * @param height Height of the ad.
     * @return new bid with new width and height
     */
    @Nullable
    Bid resize(int width, int height);

    /**
     * This method returns object with extra information about the ad.
     *
     * @return object containing extra information.
     */
    @Nullable
    JSONObject getExtras();

    /**
     * Checks whether the current bid has expired or not.
     *
     * @return true if the bid has expired, otherwise false.
     */
    boolean isExpired();

    /**
     * Retrieves bundle of application associated with current bid.
     *
     * @return bundle of application.
     */
    @Nullable
    String getBundle();

    /**
     * Retrieves id of creative.
     *
     * @return id of creative.
     */
    @Nullable
    String getId();

    /**
     * Priority of the bid.
     *
     * @return The priority of the ad.
     */
    int getPriority();

    /**
     * Returns boolean value to identify video creative.
     *
     * @return True will be returned for video creative otherwise false.
     */
    boolean isVideo();

    /**
     * Identifier for the creative which belongs to current bid.
     *
     * @return creative identifier
     */
    @Nullable
    String getCreativeId();
}
