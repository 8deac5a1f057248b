/*
 * Reads the app's own version code from the package manager through one eagerly built shared
 * instance, and gives 0 when the lookup of its own package fails.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtil {

    private static final PackageInfoUtil instance = new PackageInfoUtil();

    public static PackageInfoUtil getInstance() {
        return instance;
    }

    /**
     * 0 when the package is not found.
     */
    public int getVersionCode(Context context) {
        try {
            // The cast to int keeps only the low 32 bits of the long version code.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
