/*
 * Turns a won remote bid into a 320x50 dp banner and fires its tracking URLs through a shared
 * Volley queue. requestAd posts loadBid to the UI thread, and loadBid picks the loader from the
 * media type: HTML markup goes into a WebView, and an image URL is fetched as a bitmap into an
 * ImageView. Either loader fills adLayout, arms pendingImpression and reports onAdLoaded. show
 * later moves adLayout into the container and calls onAdShown, which sends the impression trackers
 * once and arms click tracking. Clicks then go through openUrl. show, requestAd and destroy cast
 * the context to Activity, so it must be one.
 */
package com.facebook.bidding.factory;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.facebook.remotebid.RemoteBid;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.safedk.android.utils.Logger;

public class SmaatoBannerAdapter extends AdController {

    private ViewGroup container;
    private AdListener2 listener;
    private Context context;
    private BidConfig config;

    private ImageRequest imageRequest;
    private VolleySingleton volley;
    /**
     * Set true only by onAdShown and cleared by fireClickTrackers, so click trackers go out at
     * most once per show and never for a click made before the ad was shown.
     */
    private boolean pendingClick;
    /**
     * Set whenever a layout is built and cleared on the first show, so each successful load yields
     * at most one batch of impression trackers.
     */
    private boolean pendingImpression;
    /**
     * Built by loadHtmlAd or showImageAd, attached by show and dropped by destroy; a new load
     * replaces it without detaching the old one.
     */
    private RelativeLayout adLayout;

    /**
     * Assigned by loadBid before either loader runs; the tracker methods read their URL lists from
     * it later.
     */
    private BidMediaBean mediaBean;
    public SmaatoBannerAdapter(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Empty media content reports onAdLoadFailed and builds nothing; otherwise the WebView is
     * configured, wrapped in adLayout and loaded.
     */
    private void loadHtmlAd() {
        String htmlSource = mediaBean.getMediaContent();
        if (!TextUtils.isEmpty(htmlSource)) {
            WebView view = new WebView(context);
            view.setVerticalScrollBarEnabled(false);
            view.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            // Mixed content mode exists only from API 21, so older devices keep the WebView
            // default.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= 17) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }


            // shouldOverrideUrlLoading always returns true, so the WebView never navigates away
            // from the ad markup; every link it follows is handed to openUrl as an outside view
            // intent instead.
            view.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    log("onReceivedSslError "+error.toString()  );
                    super.onReceivedSslError(view, handler, error);
                }

                public void onPageFinishedSuper(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                public boolean shouldOverrideUrlLoadingSuper(WebView view, String url) {
                    log(" shouldOverrideUrlLoading Url "+ url );

                    // An empty URL opens nothing but is still reported as handled, so the WebView
                    // stays on the ad.
                    if(!TextUtils.isEmpty(url))
                    {
                        Uri uri = Uri.parse(url);

                        openUrl(uri);
                    }


                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    CreativeInfoManager.onResourceLoaded("com.facebook", view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/fUm/qtvWw/UGACX/WG/WG$WG;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                    CreativeInfoManager.onWebViewPageFinished("com.facebook", view, url);
                    onPageFinishedSuper(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,WebResourceRequest request) {

                    // CreativeInfoManager gets the default response and returns the response the
                    // WebView actually uses.
                    return CreativeInfoManager.onWebViewResponseWithHeaders("com.facebook", view, request, super.shouldInterceptRequest(view, request));
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return CreativeInfoManager.onWebViewResponse("com.facebook", view, url, super.shouldInterceptRequest(view, url));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/fUm/qtvWw/UGACX/WG/WG$WG;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
                    // The URL is opened before CreativeInfoManager is told the decision, so the
                    // click callbacks and trackers run first.
                    boolean durl = shouldOverrideUrlLoadingSuper(view, url);
                    CreativeInfoManager.onOverrideUrlLoading("com.facebook", view, url, durl);
                    return durl;
                }
            });
            // Width and height are fixed at 320x50 dp and converted to pixels for the current
            // screen density.
            adLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams wrapContentParams = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(context, 320),
                    CommonUtil.dip2px(context, 50));

            adLayout.addView(view, wrapContentParams);



            // Base URL and history URL are null, so the markup is loaded directly as a UTF-8 HTML
            // string.
            FacebookNetworkBridge.webviewLoadDataWithBaseURL(view, null, htmlSource, "text/html", "utf-8", null);

            // Loaded is reported as soon as the page load has been started, not when
            // onPageFinished fires.
            pendingImpression = true;
            if(listener!=null)
            {
                listener.onAdLoaded();
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }

        }

    }

    private void log(String msg) {
        String tag = config.platformId + "------Smaato Banner ";
        LogUtils.LogDByDebug(tag + "-" + msg);
    }

    /**
     * Impression trackers are fired after click tracking is armed, so a click right after showing
     * is already counted.
     */
    private void onAdShown() {
        if (listener != null) {
            listener.onAdShow();
        }
        pendingClick = true;
        fireImpressionTrackers();
    }



    /**
     * Needs volley, which loadBid sets first. Max width and height of 0 ask Volley to decode the
     * bitmap at full size, in RGB_565. An empty URL, a null bitmap or a network error each report
     * onAdLoadFailed.
     */
    private void loadImageAd() {
        String imgUrl = mediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Create a new Volley image request
            imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {               @Override
            public void onResponse(Bitmap response) {
                // Check for empty Image Response
                if (response != null) {
                    // 请求图片成功....
                    log(" onResponse 请求图片成功");
                    showImageAd(response, mediaBean);
                } else {
                    // 请求图片错误....
                    log(" onResponse 请求图片错误");
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                }
            }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // 请求图片错误....
                    log(" onResponse 请求图片错误");
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                }
            });

            volley.addToRequestQueue(imageRequest);
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }

    }

    /**
     * Uses a plain GET request. The response body is only logged, and failures are logged without
     * a retry.
     */
    private void sendTrackingRequest(String uri) {
        StringRequest request = new StringRequest(uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log(" onResponse ");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log(" onErrorResponse " + error);
                    }
                });
        volley.addToRequestQueue(request);
    }


    /**
     * If starting the activity throws, for example because no app can handle the URL, the
     * exception is printed and onAdClick and the click trackers are skipped, because they run
     * after the start.
     */
    private void openUrl(Uri url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivitySafely(context, intent);
            if (listener != null) {
                listener.onAdClick();
            }
            fireClickTrackers();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void show() {
        log(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                    RelativeLayout.LayoutParams wrapContentParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(UserApp.curApp(), 50));
                    wrapContentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if(adLayout!=null){
                        adLayout.setLayoutParams(wrapContentParams);
                        container.addView(adLayout);
                        onAdShown();
                    }

                }

            }
        });
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * The bid must be a RemoteBid, or the cast throws. Media type 2 loads an image and 1 loads
     * HTML; any other type, or no media, reports onAdLoadFailed.
     */
    private void loadBid(Bid request) {
        BidMediaBean media = ((RemoteBid) request).getMedia();
        if (media != null) {
            mediaBean = media;
            volley = VolleySingleton.getInstance(UserApp.curApp());
            switch (mediaBean.getMediaType()) {
                // image
                case 2:
                    loadImageAd();
                    break;
                // html
                case 1:
                    loadHtmlAd();
                    break;
                default:
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    /**
     * Example: show, then two clicks, sends the trackers only on the first click; a click before
     * show sends none.
     */
    private void fireClickTrackers() {
        if (pendingClick) {
            pendingClick = false;
            for (String tracker : mediaBean.getClicktrackers()) {
                sendTrackingRequest(tracker);
            }
        }
    }

    /**
     * The click handler reads the CTA URL from the media passed in, so an empty URL makes the
     * image ignore taps.
     */
    private void showImageAd(Bitmap response, final BidMediaBean media) {

        adLayout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" onAdClicked ");
                String ctaUrl = media.getCtaUrl();
                if(!TextUtils.isEmpty(ctaUrl))
                {
                    Uri uri = Uri.parse(ctaUrl);

                    openUrl(uri);
                }

            }
        });
        imageView.setImageBitmap(response);
        RelativeLayout.LayoutParams wrapContentParams = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(context, 320),
                CommonUtil.dip2px(context, 50));
        adLayout.addView(imageView, wrapContentParams);
        // Arms the impression trackers again for this new layout; onAdShown clears the flag on the
        // next show.
        pendingImpression = true;
        if(listener!=null)
        {
            listener.onAdLoaded();
        }

    }

    /**
     * Clearing the flag before looping keeps a second show of the same load from resending the
     * trackers.
     */
    private void fireImpressionTrackers() {
        if (pendingImpression) {
            pendingImpression = false;
            for (String tracker : mediaBean.getImpressiontrackers()) {
                sendTrackingRequest(tracker);
            }
        }

    }

    @Override
    public void requestAd(Bid request) {
        log(" loadAd ");

        if (listener != null) {
            listener.onAdRequest();
        }
        String adIdval = config.adIdVals;
        String[] adIdvalArray = adIdval.split(",");

        final String adId = adIdvalArray[1];
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 加载竞价广告
                loadBid(request);
            }
        });


    }

    @Override
    public void destroy() {
        log(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adLayout != null) {
                    if (container != null) {
                        container.removeView(adLayout);
                    }
                    if (adLayout.getChildAt(0) instanceof WebView) {
                        ((WebView) adLayout.getChildAt(0)).destroy();
                    }
                    adLayout = null;
                }
                if (volley != null) {
                    volley = null;
                }
                if (imageRequest != null) {
                    imageRequest.cancel();
                    imageRequest = null;
                }

            }
        });

    }

    /**
     * A null intent is ignored; otherwise BrandSafetyUtils sees the intent before the activity
     * starts.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook");
        context.startActivity(intent);
    }
}
