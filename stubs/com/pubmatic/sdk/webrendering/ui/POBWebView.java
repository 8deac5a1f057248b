// Stand-in for the PubMatic SDK: its web view, which hands the back key to its WebViewBackPress.
package com.pubmatic.sdk.webrendering.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class POBWebView extends WebView {

    public interface WebViewBackPress {

        void onBackPress();
    }

    private WebViewBackPress webViewBackPress;

    public POBWebView(Context context) {
        super(context);
    }

    public void setWebViewBackPress(WebViewBackPress webViewBackPress) {
        this.webViewBackPress = webViewBackPress;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && webViewBackPress != null) {
            webViewBackPress.onBackPress();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
