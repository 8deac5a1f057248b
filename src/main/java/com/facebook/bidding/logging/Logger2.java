/*
 * Wraps android.util.Log and checks SdkEnvironment.isEnabled on every call, so a change through
 * setEnabled takes effect on the next message. log writes at info level like info, logDetail
 * writes at verbose, and logError does the same as error.
 */
package com.facebook.bidding.logging;

import android.util.Log;

import com.facebook.bidding.core.SdkEnvironment;

/**
 * The bidding kit's log; it writes only while the kit is enabled.
 */
public class Logger2 {

    public static void debug(String tag, String msg) {
        if (SdkEnvironment.isEnabled()) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (SdkEnvironment.isEnabled()) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (SdkEnvironment.isEnabled()) Log.w(tag, msg);
    }

    /**
     * Log.e adds the stack trace of t to the message.
     */
    public static void error(String tag, String msg, Throwable t) {
        if (SdkEnvironment.isEnabled()) Log.e(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        if (SdkEnvironment.isEnabled()) Log.i(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        if (SdkEnvironment.isEnabled()) Log.v(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (SdkEnvironment.isEnabled()) Log.e(tag, msg, t);
    }
}
