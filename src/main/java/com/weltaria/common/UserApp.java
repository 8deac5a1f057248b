package com.weltaria.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.weltaria.common.utils.DeviceInfoUtil;
import com.weltaria.common.utils.PhoneInfoHelper;

/**
 * The host's Application. The host's own Application class extends this one.
 */
public class UserApp extends Application {

    private static UserApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static UserApp curApp() {
        return app;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The app's Umeng key, the manifest's UMENG_APPKEY meta-data; empty when not set.
     */
    public String getUmengAppKey() {
        return ConfigHelper.getString("UMENG_APPKEY", "");
    }

    /**
     * The channel the app was first published to, the manifest's UMENG_CHANNEL meta-data.
     */
    public String getUmengChannel() {
        return ConfigHelper.getString("UMENG_CHANNEL", "");
    }

    /**
     * The channel of this build, the manifest's APP_CHANNEL meta-data.
     */
    public String getAppChannel() {
        return ConfigHelper.getString("APP_CHANNEL", "");
    }

    public static String getAndroidId() {
        return DeviceInfoUtil.getAndroidId();
    }

    /**
     * The device's telephony id, read the one way this library has whatever the flag.
     */
    public static String getDeviceId(boolean flag) {
        return DeviceInfoUtil.getDeviceId();
    }

    public static String getIMEI() {
        return PhoneInfoHelper.getInstance().getImei();
    }

    public static String getOsLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * Empty when the package is not found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
