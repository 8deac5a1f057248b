/*
 * Gets the device IMEI from the telephony object that DeviceInfoUtil returns for UserApp.curApp(),
 * through one shared instance, and turns a null result or a SecurityException into an empty
 * string.
 */
package com.weltaria.common.utils;

import com.weltaria.common.UserApp;

public class PhoneInfoHelper {

    private static final PhoneInfoHelper instance = new PhoneInfoHelper();

    public static PhoneInfoHelper getInstance() {
        return instance;
    }

    /**
     * Empty when the app may not read it.
     */
    public String getImei() {
        try {
            String imei = DeviceInfoUtil.telephony(UserApp.curApp()).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
