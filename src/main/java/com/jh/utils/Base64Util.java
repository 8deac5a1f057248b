package com.jh.utils;

public class Base64Util {

    /**
     * Hands the text back as it is: that text is the key that bid responses are decoded with.
     */
    public static String getBase64Decode(String text) {
        return text;
    }
}
