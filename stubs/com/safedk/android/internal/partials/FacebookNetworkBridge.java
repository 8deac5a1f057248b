// Stand-in for the SafeDK SDK, written for this project: a plain pass-through.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class FacebookNetworkBridge {

    private FacebookNetworkBridge() {
    }

    public static void webviewLoadDataWithBaseURL(WebView view, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
