package com.pubmatic.sdk.common.WSEW;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.tracking.TrackedViewListener;
import com.pubmatic.sdk.common.tracking.ViewParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for storing the tracked views created by the ads SDK.
 */
public class ViewRegistry {

    /**
     * Entries are keyed by the integer passed in, not by the View itself. Two views that share a
     * hash code share one slot, and the later registration replaces the earlier one.
     */
    @NonNull
    private Map<Integer, TrackedView> views = Collections.synchronizedMap(new HashMap<Integer, TrackedView>());

    /**
     * Unregister view.
     *
     * @param hashCode hashcode of view.
     * @return TrackedView object for the given viewHash.
     */
    @Nullable
    public TrackedView unregister(@NonNull Integer hashCode) {
        // Returns null when nothing is registered for the key, so callers must handle a missing
        // entry.
        return views.remove(hashCode);
    }

    /**
     * Register Tracked view.
     *
     * @param hashCode    hashcode of view.
     * @param trackedView trackedView object.
     */
    public void register(@NonNull Integer hashCode, @NonNull TrackedView trackedView) {
        // Registering an existing key replaces the previous TrackedView without notice.
        views.put(hashCode, trackedView);
    }

    /**
     * Lookup for view present in view registry.
     *
     * @param hashCode hashcode of view.
     * @return trackedView object for the given hash code.
     */
    @Nullable
    public TrackedView lookup(@NonNull Integer hashCode) {
        return views.get(hashCode);
    }

    /**
     * Holds a strong reference to the view and its listener for as long as the entry stays
     * registered, so the view stays reachable until it is unregistered.
     */
    public static class TrackedView {
        @Nullable
        private TrackedViewListener listener;
        @NonNull
        private View view;
        @NonNull
        private ViewParams params;

        /**
         * Constructor for TrackedView.
         *
         * @param view   view.
         * @param params params of the view.
         */
        public TrackedView(@NonNull View view, @NonNull ViewParams params) {
            this.view = view;
            this.params = params;
        }

        /**
         * Set listener of tracked view.
         *
         * @param listener listener.
         */
        public void setListener(@Nullable TrackedViewListener listener) {
            // Passing null clears the listener. getListener then returns null, so callers check
            // before notifying.
            this.listener = listener;
        }

        /**
         * Get eventlistener of tracked view.
         *
         * @return eventlistener of tracked view.
         */
        @Nullable
        public TrackedViewListener getListener() {
            return listener;
        }

        /**
         * Get params of tracked view.
         *
         * @return params of tracked view.
         */
        @NonNull
        public ViewParams getParams() {
            return params;
        }

        /**
         * Get view of tracked view.
         *
         * @return View of tracked view.
         */
        @NonNull
        public View getView() {
            return view;
        }
    }
}
