package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.SdkError;
import com.pubmatic.sdk.common.models.AdResponse;

import org.json.JSONObject;

/**
 * This parser is responsible for parsing a response and generating object of {@link AdResponse}
 */
public interface BidResponseParser<T extends Bid> {

    /**
     * Call back for notifying about bid response state.
     */
    interface ParseCallback<T extends Bid> {
        /**
         * Callback for notifying about successful parsing of the response.
         *
         * @param response an instance of {@link AdResponse} notifying parsed object.
         */
        void onParsed(@NonNull AdResponse<T> response);

        /**
         * Callback for notifying failure of parsing the response.
         *
         * @param error An instance of {@link SdkError} notifying about parsing failure.
         */
        void onParseError(@NonNull SdkError error);
    }

    /**
     * Parses json response and generates object of {@link AdResponse}
     *
     * @param json a json response
     */
    void parse(@Nullable JSONObject json);

    /**
     * Registers callback to be notified for parsing events.
     *
     * @param callback callback to be notified on every parse request
     */
    void setCallback(@NonNull ParseCallback<T> callback);


}
