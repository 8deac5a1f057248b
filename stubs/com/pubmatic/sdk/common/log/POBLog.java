// Stand-in for the PubMatic SDK: its logger, writing onto android.util.Log.
package com.pubmatic.sdk.common.log;

import android.util.Log;

public class POBLog {

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, args.length == 0 ? message : String.format(message, args));
    }
}
