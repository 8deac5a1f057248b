/*
 * Parses the app key string as JSON and looks up one named section object. It returns early when
 * the key is empty or the section is missing.
 */
package com.facebook.JA.byx;

import com.facebook.bidding.logging.Logger2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChartboostConfigParser {

    // reads the "chartboost" section; bid_url is read but not kept
    public ChartboostConfigParser(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            Logger2.debug("ChartboostConfig", "Empty configuration");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(appKey);
            JSONObject chartboost = jsonObject.optJSONObject("chartboost");
            if (chartboost == null) {
                return;
            }

            if (chartboost.has("bid_url")) {
                chartboost.getString("bid_url");
            }
        } catch (JSONException e) {
            // A malformed app key is only logged, so constructing the parser never throws to the
            // caller.
            Logger2.error("ChartboostConfig", "Failed to parse configuration.", e);
        }
    }

}
