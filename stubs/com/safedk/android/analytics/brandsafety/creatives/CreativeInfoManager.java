// Stand-in for the SafeDK SDK, written for this project: plain pass-throughs.
package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {

    private CreativeInfoManager() {
    }

    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
    }

    public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
    }

    public static void onOverrideUrlLoading(String sdkPackage, WebView view, String url, boolean overridden) {
    }

    /** Hands the WebView's own response back unchanged. */
    public static WebResourceResponse onWebViewResponse(String sdkPackage, WebView view, String url, WebResourceResponse response) {
        return response;
    }

    /** Hands the WebView's own response back unchanged. */
    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }
}
