// Stand-in for the Facebook Audience Network SDK, written for this project.
package com.facebook.ads.internal.util.common;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
