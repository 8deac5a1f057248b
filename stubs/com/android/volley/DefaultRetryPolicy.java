// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

/** Timeout of the first attempt, how many times a failed connection is retried, and the timeout growth per retry. */
public class DefaultRetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 2500;

    final int timeoutMs;
    final int maxRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, 1, 1f);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
