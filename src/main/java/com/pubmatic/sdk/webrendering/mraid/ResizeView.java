/*
 * Shows a resized POBWebView in an inner container, placed by its left and top margins inside a
 * full-size overlay. open() builds the views and adds the overlay at index 0 of the given parent,
 * and show() then brings it to the front and starts watching layouts for orientation changes. The
 * close button, a back press, or an orientation change while resizing is enabled each call reset()
 * and then pass the web view to the CloseListener. The overlay consumes touches on itself so they
 * do not reach the views beneath it.
 */
package com.pubmatic.sdk.webrendering.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.common.utility.POBUtils;
import com.pubmatic.sdk.webrendering.POBUIUtils;
import com.pubmatic.sdk.webrendering.R;
import com.pubmatic.sdk.webrendering.ui.POBWebView;

/**
 * A container class for showing a resized web view.
 */
class ResizeView extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "PMResizeView";

    /**
     * Called after reset() has removed the web view from the container.
     */
    interface CloseListener {

        void onClose(WebView webView);
    }

    /**
     * Orientation taken at the end of open(); each global layout compares the current orientation
     * against it.
     */
    private int orientation;

    /**
     * Replaced in open() by the web view's own context.
     */
    @NonNull
    private Context context;

    @Nullable
    private ViewGroup parentView;

    @Nullable
    private POBWebView webView;

    @Nullable
    private ImageView closeButton;

    @Nullable
    private CloseListener closeListener;

    @Nullable
    private RelativeLayout container;

    /**
     * While true, an orientation change closes the resized view; disableResize() turns this off
     * for good.
     */
    private boolean resizeEnabled = true;

    ResizeView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs on every global layout but acts only on a real change: if the view opened in portrait
     * and the device now reports landscape, the values differ, so the view resets and notifies the
     * listener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener orientationListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int changedOrientation = POBUtils.getOrientation(context);
                    POBLog.debug(TAG, "currentOrientation :" + orientation + ", changedOrientation:" + changedOrientation);
                    if (changedOrientation != orientation && resizeEnabled) {
                        reset();
                        if (closeListener != null && webView != null) {
                            closeListener.onClose(webView);
                        }
                    }
                }
            };

    /**
     * Set on the web view by setBackPressEnabled(true), so a back press closes the view the same
     * way the close button does.
     */
    private final POBWebView.WebViewBackPress backPressListener = new POBWebView.WebViewBackPress() {
        @Override
        public void onBackPress() {
            reset();
            if (closeListener != null && webView != null) {
                closeListener.onClose(webView);
            }
        }
    };

    /**
     * The web view fills the container, and the close button is added after it so it is drawn on
     * top at the right edge.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews(@NonNull final WebView webView, final int width, final int height,
                            final int left, final int top) {

        closeButton = POBUIUtils.createImageButton(getContext(), R.id.pob_close_btn,
                R.drawable.pob_ic_close_black_24dp);

        @SuppressLint("RtlHardcoded")
        final LayoutParams closeButtonLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                if (closeListener != null) {
                    closeListener.onClose(webView);
                }
            }
        });

        // Create the resized view container.
        container = new RelativeLayout(context);

        // Update resize container parameters and position.
        final RelativeLayout.LayoutParams relativeLayoutParams = new LayoutParams(width, height);
        // Only left and top place the box: with left = 20 and top = 50, its top-left corner sits
        // 20 px right of and 50 px below the overlay's top-left corner.
        relativeLayoutParams.setMargins(left, top, Integer.MIN_VALUE, Integer.MIN_VALUE);

        // Add views to container.
        final RelativeLayout.LayoutParams webViewLayout =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(webView, webViewLayout);
        container.addView(closeButton, closeButtonLayout);

        addView(container, relativeLayoutParams);

        setBackPressEnabled(true);
        setOnTouchListener(this);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (parentView != null) {
            // Index 0 places the overlay behind the parent's other children until show() brings it
            // forward.
            parentView.addView(this, 0, layoutParams);
        }
    }

    /**
     * Must run before show() and updateSize(), which rely on the parent and the container that it
     * sets up.
     */
    void open(@NonNull final ViewGroup parentView,
              @NonNull final POBWebView webView,
              final int width,
              final int height,
              final int left,
              final int top,
              @Nullable final CloseListener closeListener) {
        this.webView = webView;
        this.context = webView.getContext();
        this.parentView = parentView;
        this.closeListener = closeListener;
        setupViews(webView, width, height, left, top);
        orientation = POBUtils.getOrientation(context);
    }

    @Nullable
    ImageView getCloseButton() {
        return closeButton;
    }

    void disableResize() {
        resizeEnabled = false;
    }

    /**
     * The web view and close button are taken out of the container before the children are
     * cleared. The overlay itself stays in the parent with no children.
     */
    public void reset() {
        if (container != null && webView != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(orientationListener);
            container.removeView(closeButton);
            container.removeView(webView);
            webView.setWebViewBackPress(null);
        }
        setOnTouchListener(null);
        removeAllViews();
    }

    void setBackPressEnabled(final boolean enabled) {
        if (webView != null) {
            webView.setWebViewBackPress(enabled ? backPressListener : null);
        }
    }

    /**
     * Also starts the orientation listener. Calling it before open() adds only the listener,
     * because there is no parent yet.
     */
    void show() {
        if (parentView != null) {
            parentView.bringChildToFront(this);
            parentView.requestFocus();
        }

        getViewTreeObserver().addOnGlobalLayoutListener(orientationListener);
    }

    /**
     * Moves and resizes the existing container with the same margin rule as setupViews; it does
     * nothing before open().
     */
    void updateSize(final int width, final int height, final int left, final int top) {

        if (container != null) {
            // Update resize container parameters and position.
            final RelativeLayout.LayoutParams relativeLayoutParams =
                    new RelativeLayout.LayoutParams(width, height);
            relativeLayoutParams.setMargins(left, top, Integer.MIN_VALUE, Integer.MIN_VALUE);
            updateViewLayout(container, relativeLayoutParams);
        }
    }

    /**
     * The listener is set on this overlay, so v is the overlay and the touch is consumed. It
     * returns false only when v is a POBWebView.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // This listener will prevent event propagation to the underlying ads view.
        return !(v instanceof POBWebView);
    }
}
