package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.utils.DeviceInfoUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The user's consent to personalised ads: whether the device is in the EEA, and the choice the
 * app stored in its preferences.
 */
public class ConsentManager {

    /** The preferences file and key that hold the user's choice; no choice means not allowed. */
    public static final String PREFS_NAME = "consent";
    public static final String KEY_ALLOW_PERSONAL_ADS = "allow_personal_ads";

    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    private static final ConsentManager instance = new ConsentManager();

    public static ConsentManager getInstance() {
        return instance;
    }

    /**
     * The device's country is the SIM's, else the mobile network's, else the locale's.
     */
    public boolean isLocationEea(Context context) {
        String country = DeviceInfoUtil.getSimCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = DeviceInfoUtil.getCountryCode(context);
        }
        if (TextUtils.isEmpty(country)) {
            country = DeviceInfoUtil.getRegion(context);
        }
        return EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public boolean isAllowPersonalAds(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_ALLOW_PERSONAL_ADS, false);
    }
}
