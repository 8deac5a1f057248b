/*
 * Robolectric tests of ResizeView, which wraps a web view in a sized, positioned container with a
 * close button. Each test opens it into a parent FrameLayout, then checks one way of closing.
 * Every close must empty the resize view, detach the web view and hand it to the close callback.
 */
package com.pubmatic.sdk.webrendering.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pubmatic.sdk.webrendering.R;
import com.pubmatic.sdk.webrendering.ui.POBWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResizeViewTest {

    private FrameLayout parent;
    private POBWebView webView;
    private ResizeView resizeView;
    private final List<WebView> closed = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // The placeholder child makes the position visible: open must put the resize view at index
        // 0, under it, and show must raise it to index 1.
        parent.addView(new View(activity));
        activity.setContentView(parent);
        webView = new POBWebView(activity);
        resizeView = new ResizeView(activity);
        // Size is 300 by 250 with left margin 10 and top margin 20, per the layout asserts. The
        // callback records each web view passed on close.
        resizeView.open(parent, webView, 300, 250, 10, 20, closed::add);
    }

    /**
     * All three effects are required. The list must also hold that one web view once and nothing
     * else.
     */
    private void assertClosed() {
        assertEquals(0, resizeView.getChildCount());
        assertNull(webView.getParent());
        assertEquals(List.of(webView), closed);
    }

    @Test
    public void opensAtSizeAndPlaceWithCloseButton() {
        assertSame(resizeView, parent.getChildAt(0));
        ViewGroup container = (ViewGroup) webView.getParent();
        assertSame(resizeView, container.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(250, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertSame(resizeView.getCloseButton(), container.findViewById(R.id.pob_close_btn));

        // Arguments map as width, height, left, top, so 200 becomes the width and 6 the top
        // margin.
        resizeView.updateSize(200, 100, 5, 6);
        params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(6, params.topMargin);

        resizeView.show();
        assertSame(resizeView, parent.getChildAt(1));
    }

    @Test
    public void closeButtonCloses() {
        resizeView.getCloseButton().performClick();
        assertClosed();
    }

    @Test
    public void backKeyCloses() {
        // A back key sent to the web view itself must close the whole resize view.
        webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosed();
    }

    @Test
    public void orientationChangeClosesUnlessResizeDisabled() {
        resizeView.show();
        resizeView.disableResize();
        RuntimeEnvironment.setQualifiers("+land");
        resizeView.getViewTreeObserver().dispatchOnGlobalLayout();
        // With resize disabled, the landscape layout pass leaves the one container child in place.
        assertEquals(1, resizeView.getChildCount());

        RuntimeEnvironment.setQualifiers("port");
        resizeView = new ResizeView(webView.getContext());
        webView = new POBWebView(webView.getContext());
        // A new resize view and web view, opened in portrait, so the landscape switch below is a
        // real orientation change. Only the new web view reaches closed, since the first one was
        // never closed.
        resizeView.open(parent, webView, 300, 250, 10, 20, closed::add);
        resizeView.show();
        RuntimeEnvironment.setQualifiers("+land");
        resizeView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertClosed();
    }
}
