/*
 * Parses the app key as JSON and looks up a "bid_url" string in its "tapjoy" object; a null or
 * empty key is skipped.
 */
package com.facebook.JA.tapjoy;

import android.text.TextUtils;

import com.facebook.bidding.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class TapjoyConfigParser {
    public TapjoyConfigParser(String data) {

        if (TextUtils.isEmpty(data)) {
            return;
        }else{
        try {
            JSONObject rootJson = new JSONObject(data);
            JSONObject tapjoyJson = rootJson.optJSONObject("tapjoy");
            if (tapjoyJson != null) {
                if (tapjoyJson.has("bid_url")) {
                    // The value is only read; it is not stored anywhere.
                    tapjoyJson.getString("bid_url");
                }
            }
        } catch (JSONException e) {
            // A malformed key is logged, not thrown, so the calling constructor still completes.
            Logger2.error("TapjoyConfig", "Failed to parse configuration.", e);
        }

    }
    }
}
