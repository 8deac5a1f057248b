// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

/** Thrown by a request that cannot build its headers, parameters or body. */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
