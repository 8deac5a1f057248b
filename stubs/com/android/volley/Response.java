// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

/** The callbacks of a request; both are called on the main thread. */
public final class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
