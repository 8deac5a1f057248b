// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

import android.content.Context;

/** The app's one request queue. */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final RequestQueue requestQueue = new RequestQueue();

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
