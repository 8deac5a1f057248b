package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.weltaria.common.UserApp;

import java.util.Locale;

/**
 * Device values; each gives an empty string when the device does not tell it.
 */
public class DeviceInfoUtil {

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The country of the mobile network the device is on.
     */
    public static String getCountryCode(Context context) {
        return telephony(context).getNetworkCountryIso().toUpperCase(Locale.US);
    }

    /**
     * The country of the device's locale.
     */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static String getSimCountry(Context context) {
        return telephony(context).getSimCountryIso().toUpperCase(Locale.US);
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        try {
            String id = telephony(UserApp.curApp()).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * No OAID provider is part of this library.
     */
    public static String getOaid() {
        return "";
    }

    static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
