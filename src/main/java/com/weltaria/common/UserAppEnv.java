package com.weltaria.common;

import com.weltaria.common.utils.DecodeUtils;

/**
 * The app's native environment: the functions of its native layer, called by number.
 */
public class UserAppEnv {

    /** The key that function "3" seals request texts with; the servers open them with it. */
    public static final String REQUEST_KEY = "REQUEST_ENCRYPT_KEY";

    private static final UserAppEnv appEnv = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    /**
     * Function "3" seals a request's text (AES under {@link #REQUEST_KEY}, as {@link DecodeUtils}
     * opens it with no iv); other numbers give an empty string.
     */
    public String jniCall(String function, String text) {
        if ("3".equals(function)) {
            return DecodeUtils.encode(text, REQUEST_KEY, null);
        }
        return "";
    }
}
