package com.facebook.bidding.facebook.request;

import android.text.TextUtils;

import com.facebook.bidding.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookConfigParser {

    /**
     * Reads the "facebook" object from a JSON string. Null or empty input returns at once, and bad
     * JSON is logged rather than thrown.
     */
    FacebookConfigParser(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject facebookConfig = new JSONObject(config).optJSONObject("facebook");
            if (facebookConfig != null && facebookConfig.has("bid_url")) {
                // The value is only read; it is not stored anywhere.
                facebookConfig.getString("bid_url");
            }
        } catch (JSONException e) {
            Logger2.error("FacebookConfig", "Failed to parse configuration.", e);
        }
    }
}
