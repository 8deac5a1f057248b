/*
 * Looks for a "vungle" object in a JSON config string and reads its bid_url and notify_url keys
 * when they are present. VungleBidder's constructor builds one from SdkInitializer.getAppKey().
 * Null or empty text returns at once. Malformed JSON is logged, not thrown.
 */
package com.facebook.bidding.vungle.request;

import android.text.TextUtils;

import com.facebook.bidding.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/** Concrete implementation of the config parser for the sample bidder. */
public class VungleConfigParser {

    public VungleConfigParser(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        JSONObject root;
        try {
            root = new JSONObject(config);
            JSONObject vungleConfig = root.optJSONObject("vungle");

            if (vungleConfig != null) {
                // The values are read but not kept.
                if (vungleConfig.has("bid_url")) {
                    vungleConfig.getString("bid_url");
                }

                if (vungleConfig.has("notify_url")) {
                    vungleConfig.getString("notify_url");
                }
            }
        } catch (JSONException e) {
            Logger2.error("VungleConfig", "Failed to parse configuration.", e);
        }
    }
}
