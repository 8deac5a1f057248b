// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

/** A request that failed: no connection, a non-2xx status or an unreadable answer. */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
