/*
 * The builder collects the ad's parts, build creates the view, and render must then be called to
 * assemble it. render checks the title and builds a LinearLayout. The layout holds the optional
 * media view, a vertical block of title and description, an optional button and the optional
 * options view. render then places it in the given or a new NativeAdLayout and adds that to this
 * view. Success is reported through the callback before render returns.
 */
package com.jh.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

/**
 * A native ad laid out for showing: its media view, title, text, call-to-action and options view,
 * inside its NativeAdLayout. Render type 1 puts them in a row (a native banner), any other type in
 * a column. Media layout type 1 gives the media view the builder's size, any other type the full
 * width.
 */
public class AdRenderView extends RelativeLayout {

    public interface AdRenderCallback {

        void onRenderFail(String msg);

        void onRenderSuccess(AdRenderView adRenderView);
    }

    private final AdRenderBuilder builder;

    /**
     * Private, so the view is only made through AdRenderBuilder.build.
     */
    private AdRenderView(Context context, AdRenderBuilder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Lays the ad out and answers at once. An ad without a title fails.
     */
    public void render(AdRenderCallback callback) {
        // An empty or null title fails before any view is created or added.
        if (TextUtils.isEmpty(builder.title)) {
            callback.onRenderFail("no title");
            return;
        }
        Context context = getContext();
        // renderType 1 gives a row; 0, the default when never set, gives a column.
        boolean row = builder.renderType == 1;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // In a row this centres the media, texts and button vertically against each other.
        content.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.mediaView != null) {
            // With mediaLayoutType 1 the media view gets mediaW by mediaH pixels. Both default to
            // 0, so type 1 without sizes gives it no room.
            content.addView(builder.mediaView, builder.mediaLayoutType == 1
                    ? new LinearLayout.LayoutParams(builder.mediaW, builder.mediaH)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        addText(texts, builder.title);
        addText(texts, builder.desc);
        // In a row the text block gets width 0 and weight 1, taking whatever width the media view,
        // button and options view leave. In a column it spans the full width.
        content.addView(texts, row ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(builder.ctaText)) {
            Button cta = new Button(context);
            cta.setText(builder.ctaText);
            // Added with default layout params, so the button wraps its text.
            content.addView(cta);
        }
        if (builder.adOptionsView != null) {
            content.addView(builder.adOptionsView);
        }
        // A layout supplied through the builder is filled and attached here instead of a new one.
        NativeAdLayout layout = builder.nativeAdLayout != null ? builder.nativeAdLayout : new NativeAdLayout(context);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called on the same thread as render, after the whole tree is attached to this view.
        callback.onRenderSuccess(this);
    }

    /**
     * Empty text adds no TextView, so a missing description leaves only the title in the block.
     */
    private static void addText(LinearLayout parent, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            parent.addView(view);
        }
    }

    /**
     * Unset fields keep Java defaults: 0 for the types and sizes, null for views and texts.
     */
    public static class AdRenderBuilder {
        private int renderType;
        private NativeAdLayout nativeAdLayout;
        private View mediaView;
        private String title;
        private String desc;
        private String ctaText;
        private View adOptionsView;
        private int mediaLayoutType;
        private int mediaW;
        private int mediaH;

        public AdRenderBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        /**
         * Without one, the view makes its own.
         */
        public AdRenderBuilder setNativeAdLayout(NativeAdLayout nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public AdRenderBuilder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public AdRenderBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdRenderBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public AdRenderBuilder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public AdRenderBuilder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public AdRenderBuilder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public AdRenderBuilder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public AdRenderBuilder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        /**
         * The builder is kept by reference, so setters called after build still change a later
         * render.
         */
        public AdRenderView build(Context context) {
            return new AdRenderView(context, this);
        }
    }
}
