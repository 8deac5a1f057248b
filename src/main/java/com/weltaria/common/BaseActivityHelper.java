package com.weltaria.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values kept across launches.
 */
public class BaseActivityHelper {

    private static final String PREFS = "BaseActivityHelper";
    private static final String KEY_INSTALL_VERSION = "installVersion";

    /**
     * The version name the app had when this was first asked on the device, kept from then on.
     */
    public static String getInstallVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = prefs.getString(KEY_INSTALL_VERSION, null);
        if (version == null) {
            version = UserApp.getVersionName(context);
            prefs.edit().putString(KEY_INSTALL_VERSION, version).apply();
        }
        return version;
    }
}
