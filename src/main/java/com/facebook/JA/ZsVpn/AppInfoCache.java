/*
 * Gathers app, device, screen, network and identifier values for bid requests from platform
 * services and shared helper utilities, behind one lazily created shared instance. Most getters
 * follow one pattern: check the synchronized map for a fixed key, otherwise compute the value,
 * store it under that key and return it. The locale getters, root URLs, constants and decoded
 * string skip the map and are computed on every call. The user agent is the one value filled in
 * from another thread: a task posted to the main thread stores the WebView's string later.
 */
package com.facebook.JA.ZsVpn;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jh.utils.Base64Util;
import com.jh.utils.LogUtils;
import com.weltaria.common.UserApp;
import com.weltaria.common.net.NetConfig;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceInfoUtil;
import com.weltaria.common.utils.PackageInfoUtil;
import com.weltaria.common.utils.PhoneInfoHelper;
import com.weltaria.common.utils.TypeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device and app values for bid requests. Most getters keep their first result in cache for the
 * life of the shared instance. Later changes, such as a rotation or a new network, are then not
 * seen.
 */
public class AppInfoCache {

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile AppInfoCache instance;

    // values already looked up, keyed by getter name
    private Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    // shared instance
    public static AppInfoCache getInstance() {
        // Created once, on the first call. The lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (AppInfoCache.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new AppInfoCache();
                }
            }
        }
        return instance;

    }

    // app version code
    public String getAppVersionCode() {
        if (cache.containsKey("getVersionCode")) {
            return TypeUtil.getString(cache.get("getVersionCode"));
        }
        // The version code is converted to a String before it is stored, so a cache hit and a
        // fresh lookup return the same type.
        String versionCode = TypeUtil.getString(PackageInfoUtil.getInstance().getVersionCode(UserApp.curApp()));
        cache.put("getVersionCode", versionCode);
        return versionCode;
    }

    // device type: 1 phone, 2 tablet
    public int getDeviceType() {
        if (cache.containsKey("getDeviceType")) {
            return TypeUtil.getInt(cache.get("getDeviceType"));
        }
        // The result is cached whichever value it is. Example: a tablet gives 2 on the first call,
        // and every later call returns 2 from the map without asking DeviceInfoUtil.
        int ret = 1;
        if (DeviceInfoUtil.isTablet(UserApp.curApp())) {
            // 平板
            ret = 2;
        }
        cache.put("getDeviceType", ret);
        return ret;
    }

    // connection type code: 0 none/other, 2 wifi, 3-7 mobile generations
    public int getConnectionType() {
        if (cache.containsKey("getConnectionType")) {
            return TypeUtil.getInt(cache.get("getConnectionType"));
        }
        int connectionType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // With no active network this returns 0 before the cache put, so the next call checks the
        // network again instead of reusing 0.
        if (activeNetInfo == null) return 0;
        int activeNetInfoType = activeNetInfo.getType();

        // Network types other than Wi-Fi and mobile keep 0, and that 0 is cached.
        if (activeNetInfoType == ConnectivityManager.TYPE_WIFI) {
            connectionType = 2;
        } else if (activeNetInfoType == ConnectivityManager.TYPE_MOBILE) {
            int activeNetInfoSubType = activeNetInfo.getSubtype();
            TelephonyManager teleMgr = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);

            // Branches are tested from newest generation down, and the first match wins. Example:
            // LTE while not roaming gives 6; LTE while roaming fails every later test and ends in
            // the else branch with 3.
            if (activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_NR) {
                connectionType = 7;
            } else if (activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_LTE && !teleMgr.isNetworkRoaming()) {
                connectionType = 6;
            } else if (activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !teleMgr.isNetworkRoaming()) {
                connectionType = 5;
            } else if (activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    activeNetInfoSubType == TelephonyManager.NETWORK_TYPE_CDMA && !teleMgr.isNetworkRoaming()) {
                connectionType = 4;
            } else {
                connectionType = 3;
            }
        }
        cache.put("getConnectionType", connectionType);
        return connectionType;
    }

    public double getSdkVersion() {
        return 1.1;
    }

    public int getPlatformId() {
        return 1;
    }

    // decoded constant value
    public String getBaseUrl() {
        // Decodes a fixed Base64 string on every call; the result is not stored in the map.
        return Base64Util.getBase64Decode("==QO0EDNCZkRycjRBZ0Q2YjR");
    }

    // app name
    public String getAppName() {
        if (cache.containsKey("getAppName")) {
            return TypeUtil.getString(cache.get("getAppName"));
        }
        String appName = CommonUtil.getAppName(UserApp.curApp());
        cache.put("getAppName", appName);
        return appName;
    }

    public String getCountryCode() {
        String countryCode = DeviceInfoUtil.getCountryCode(UserApp.curApp());
        // TextUtils.isEmpty is true for both null and "", so either result from the helper falls
        // back to "CN". The helper is asked on every call.
        return !TextUtils.isEmpty(countryCode) ? countryCode : "CN";
    }

    public String getRegion() {
        String region = DeviceInfoUtil.getRegion(UserApp.curApp());
        return !TextUtils.isEmpty(region) ? region : "CN";
    }

    // S2S bidding root url
    public String getBidS2SRootUrl() {
        // getBidS2SRootUrl and getBidBKSRootUrl read the same "adsbidding" root and differ only in the log line.
        String rootUrl = NetConfig.getInstance().getRootUrl("adsbidding");
        LogUtils.LogDByDebug("getBidS2SRootUrl rootUrl : " + rootUrl);
        return rootUrl;
    }

    // screen height
    public int getScreenHeight() {
        if (cache.containsKey("getScreenHeight")) {
            return TypeUtil.getInt(cache.get("getScreenHeight"));
        }
        int screenHeight = CommonUtil.getScreenHeight(UserApp.curApp());
        cache.put("getScreenHeight", screenHeight);
        return screenHeight;
    }

    // app package name
    public String getAppPkgName() {
        if (cache.containsKey("getAppPkgName")) {
            return TypeUtil.getString(cache.get("getAppPkgName"));
        }

        String appPkgName = UserApp.getAppPkgName(UserApp.curApp());
        cache.put("getAppPkgName", appPkgName);
        return appPkgName;
    }

    // user agent; the WebView one is cached once read on the main thread
    public String getUserAgent() {

        // Only the main-thread task below writes "ua", so this path returns the WebView's string
        // once that task has run. Until then each call falls through and posts another task.
        if (cache.containsKey("ua")) {
            return TypeUtil.getString(cache.get("ua"));
        }

        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A WebView must be created on the main thread, which is why this runs in the
                    // posted task. Any failure is printed and leaves "ua" unset, so later calls
                    // keep returning the built string.
                    WebView wv = new WebView(UserApp.curApp());
                    String ua = wv.getSettings().getUserAgentString();
                    cache.put("ua", ua);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Returned at once, without waiting for the posted task. Example: release "12" and model
        // "M1" give "Mozilla/5.0 (Linux; Android 12; M1 Build/) AppleWebKit/537.36 ..." with the
        // fixed browser versions that follow.
        String declare = "Mozilla/5.0 (Linux; Android ";
        String sVersion = Build.VERSION.RELEASE;
        String mVersion = Build.MODEL;
        if (!TextUtils.isEmpty(sVersion) && !TextUtils.isEmpty(mVersion)) {
            String ua = declare + sVersion + "; " + mVersion + " Build/) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/88" +
                    ".0.4324.181 Mobile Safari/537.36";
            return ua;

        }

        // Used only when the release or the model string is empty; this fixed string is not cached
        // either.
        return "Mozilla/5.0 (Linux; Android 10; MI 8 SE Build/QKQ1.190828.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Version/4.0 Chrome/88.0.4324.181 Mobile Safari/537.36";
    }

    // whether the screen is in landscape
    public boolean isLandscape() {
        if (cache.containsKey("isLandscape")) {
            return TypeUtil.getBoolean(cache.get("isLandscape"));
        }
        // Reads the orientation from the application's resources rather than from an activity.
        boolean isLand = UserApp.curApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        cache.put("isLandscape", isLand);
        return isLand;
    }

    // screen width
    public int getScreenWidth() {
        // Every read and write of this value uses the key spelled "getScreenWith"; a change to one
        // spelling must be made to all three or the cache never hits.
        if (cache.containsKey("getScreenWith")) {
            return TypeUtil.getInt(cache.get("getScreenWith"));
        }
        int screenWidth = CommonUtil.getScreenWidth(UserApp.curApp());
        cache.put("getScreenWith", screenWidth);
        return screenWidth;
    }

    // IMEI
    public String getImei() {
        if (cache.containsKey("getIMEI")) {
            return TypeUtil.getString(cache.get("getIMEI"));
        }
        String imei = PhoneInfoHelper.getInstance().getImei();
        // A null from the helper is cached too, because containsKey is true for a key mapped to
        // null. Later calls then pass that stored null to TypeUtil.getString instead of asking the
        // helper again. The same holds for the OAID, Android ID and device ID getters.
        cache.put("getIMEI", imei);
        return imei;
    }

    // OAID
    public String getOaid() {
        if (cache.containsKey("getOaid")) {
            return TypeUtil.getString(cache.get("getOaid"));
        }
        String oaid = DeviceInfoUtil.getOaid();
        cache.put("getOaid", oaid);
        return oaid;
    }

    // Android id
    public String getAndroidId() {
        if (cache.containsKey("getAndroidId")) {
            return TypeUtil.getString(cache.get("getAndroidId"));
        }
        String androidId = DeviceInfoUtil.getAndroidId();
        cache.put("getAndroidId", androidId);
        return androidId;
    }

    // device id
    public String getDeviceId() {
        if (cache.containsKey("getDeviceId")) {
            return TypeUtil.getString(cache.get("getDeviceId"));
        }
        String deviceId = DeviceInfoUtil.getDeviceId();
        cache.put("getDeviceId", deviceId);
        return deviceId;
    }

    public String getSimCountry() {
        // Same "CN" fallback as getCountryCode and getRegion, also not cached.
        String simCountry = DeviceInfoUtil.getSimCountry(UserApp.curApp());
        return !TextUtils.isEmpty(simCountry) ? simCountry : "CN";
    }

    // BKS bidding root url
    public String getBidBKSRootUrl() {
        // NetConfig is asked on every call, so a changed root is seen at once, unlike the cached
        // getters.
        String rootUrl = NetConfig.getInstance().getRootUrl("adsbidding");
        LogUtils.LogDByDebug("getBidBKSRootUrl rootUrl : " + rootUrl);
        return rootUrl;
    }

}
