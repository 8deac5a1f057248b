/*
 * Each getter reads the application's manifest meta-data afresh through the package manager. It
 * returns the default when the bundle is missing or lacks the key. Present values are converted by
 * TypeUtil.
 */
package com.weltaria.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weltaria.common.utils.TypeUtil;

/**
 * The host's settings, read from the meta-data of its manifest.
 */
public class ConfigHelper {

    public static boolean getBoolean(String key, boolean defaultValue) {
        Bundle metaData = getMetaData();
        if (metaData == null || !metaData.containsKey(key)) {
            return defaultValue;
        }
        return TypeUtil.getBoolean(metaData.get(key));
    }

    public static String getString(String key, String defaultValue) {
        Bundle metaData = getMetaData();
        if (metaData == null || !metaData.containsKey(key)) {
            return defaultValue;
        }
        return TypeUtil.getString(metaData.get(key));
    }

    /**
     * Takes the application from UserApp.curApp, so UserApp.onCreate must have run first. Returns
     * null when the package is not found.
     */
    static Bundle getMetaData() {
        UserApp app = UserApp.curApp();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
