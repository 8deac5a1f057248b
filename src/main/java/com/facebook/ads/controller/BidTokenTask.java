/*
 * Fetches bid tokens from AppLovin and the Facebook Audience Network off the main thread and hands
 * both to a TokenCallback. The caller runs execute with two flags that choose which networks to
 * query. doInBackground builds a BidTokens pair, and onPostExecute passes it to the callback on
 * the main thread.
 */
package com.facebook.ads.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.util.common.Preconditions;

public class BidTokenTask extends AsyncTask<Boolean, Void, BidTokenTask.BidTokens> {
    private Context appContext;

    private TokenCallback callback;

    public BidTokenTask(Context context, TokenCallback callback) {
        Preconditions.checkNotNull(context, "Context can not be null.");


        // Keeps the application context, so the running task holds no reference to the caller's
        // Activity.
        this.appContext = context.getApplicationContext();

        this.callback = callback;
    }

    @Override
    protected void onPostExecute(BidTokens tokens) {
        this.callback.onTokens(tokens.appLovinToken, tokens.facebookToken);
    }

    @Override
    protected BidTokens doInBackground(Boolean... networks) {
        // networks[0] selects AppLovin and networks[1] Facebook. Fewer than two flags throws, and
        // a network not selected yields an empty string.
        final String appLovinToken = networks[0] ? AppLovinSdk.getInstance(appContext).getAdService().getBidToken() : "";
        final String facebookToken = networks[1] ? BidderTokenProvider.getBidderToken(appContext) : "";
        return new BidTokens(appLovinToken, facebookToken);
    }

    public static class BidTokens {
        private String appLovinToken, facebookToken;

        public BidTokens(String appLovinToken, String facebookToken) {
            this.appLovinToken = appLovinToken;
            this.facebookToken = facebookToken;
        }
    }
}
