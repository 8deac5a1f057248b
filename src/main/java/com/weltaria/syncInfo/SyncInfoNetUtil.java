/*
 * Builds the request beans for syncing user properties and sends each through
 * NetRequestHelper.send to a path under the root URL configured for "userlogin". The three kinds
 * of request are a login carrying device and channel details, a report of one key/value pair, and
 * a fetch of the data for a key. Each request names the app by the current UserApp's Umeng app key
 * and passes a TypeToken, so the reply is parsed into the matching response bean. For data calls
 * the data key is also the msg echoed to the callback, so the callback receives the key with its
 * result.
 */
package com.weltaria.syncInfo;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.net.NetConfig;
import com.weltaria.common.utils.ChannelInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于同步数据的网络请求封装
 */
public class SyncInfoNetUtil {

    private static void logSync(String msg) {
        UserApp.LogD("DBT-SyncInfo", "DBTSyncInfoNetUtil---" + msg);
    }

    /**
     * 数据上报
     *
     * @param token      令牌，可为null
     * @param openId     用户id
     * @param dataKey    数据键
     * @param dataVal    数据值
     * @param netcallback 网络 回调
     */
    public static void reportUserData(String token, String openId, String dataKey, String dataVal, DBTNetCallback<DBTSyncInfoLoginResponse> netcallback) {
        // The value is wrapped as a one-entry JSON object, so key "level" with value "5" gives
        // kvmap {"level":"5"}; the reply is parsed as DBTSyncInfoLoginResponse.
        DBTSyncInfoUploadRequest request = new DBTSyncInfoUploadRequest();
        request.setUserId(openId);
        request.setDbtId(UserApp.curApp().getUmengAppKey());
        Map<String, String> map = new HashMap<>();
        map.put(dataKey, dataVal);
        request.setKvmap(new Gson().toJson(map));
        NetRequestHelper.send(token, dataKey, request, getBaseUrl(), "/UserPropServ/userdata/reportUserData.do", new TypeToken<DBTSyncInfoLoginResponse>() {
        }.getType(), netcallback);
    }

    /**
     * 下载用户自定义数据
     *
     * @param openId      用户id
     * @param dataKey    数据键
     * @param netcallback 网络 回调
     */
    public static void downloadUserData(String token, String openId, String dataKey, DBTNetCallback<DBTSyncInfoDownloadResponse> netcallback) {
        DBTSyncInfoDownloadRequest request = new DBTSyncInfoDownloadRequest();
        request.setUserId(openId);
        request.setDbtId(UserApp.curApp().getUmengAppKey());
        request.setDataKey(dataKey);
        // Sent with a null token, so NetRequestHelper leaves the token field out of this request.
        NetRequestHelper.send(null, dataKey, request, getBaseUrl(), "/UserPropServ/userdata/getUserDataVo.do", new TypeToken<DBTSyncInfoDownloadResponse>() {
        }.getType(), netcallback);
    }


    public static void syncLogin(String userId, UserInfo userInfo, DBTNetCallback<DBTSyncInfoLoginResponse> netcallback) {
        logSync("login");
        DBTSyncInfoLoginRequest request = new DBTSyncInfoLoginRequest();
        request.setUserId(userId);
        // With a null userInfo, only userId and the app, device and channel fields below are sent,
        // and every profile field stays unset.
        if (userInfo != null) {
            request.setOpenId(userInfo.userId);
            int userType = 0;
            switch (userInfo.type) {
                case WECHAT:
                    userType = 1;
                    break;
                case QQ:
                    userType = 2;
                    break;
                case FACEBOOK:
                    userType = 3;
                    break;
                case LINE:
                    userType = 4;
                    break;
                case GOOGLE:
                    userType = 5;
                    break;
            }
            request.setUserType(userType);
            request.setNickname(userInfo.nickName);
            request.setGender(userInfo.gender);
            request.setEmail(userInfo.email);
            request.setProvince(userInfo.province);
            request.setCity(userInfo.city);
            request.setCountry(userInfo.country);
            request.setIcon(userInfo.icon);
            request.setUnionId(userInfo.unionId);
        }
        // These app, device and channel fields are set on every login whether or not userInfo is
        // present; osVer is the SDK level as text, such as "33" on API 33.
        request.setDbtId(UserApp.curApp().getUmengAppKey());
        request.setPkg(UserApp.curApp().getPackageName());
        request.setFstInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));
        request.setAppVer(UserApp.getVersionName(UserApp.curApp()));
        request.setChnl(UserApp.curApp().getAppChannel());
        request.setOriChnl(UserApp.curApp().getUmengChannel());
        request.setAdrId(UserApp.getAndroidId());
        request.setDeviceId(UserApp.getDeviceId(false));
        request.setImei(UserApp.getIMEI());
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setBrand(Build.BRAND);
        request.setDeviceModel(Build.MODEL);
        request.setLang(UserApp.getOsLanguage(UserApp.curApp()));
        request.setChnlFlag(ChannelInfoHelper.getInstance().getChannelFlag());
        request.setChnlCountry(ChannelInfoHelper.getInstance().getChannelCountry());
        request.setChnlAb(ChannelInfoHelper.getInstance().getChannelAb());
        request.setChnlAzb(ChannelInfoHelper.getInstance().getChannelAzb());
        request.setChnl2Flag(ChannelInfoHelper.getInstance().getChannel2Flag());

        // The msg is empty here, so login callbacks get an empty string instead of a key.
        NetRequestHelper.send(null, "", request, getBaseUrl(), "/UserPropServ/userinfo/userPropLogin.do", new TypeToken<DBTSyncInfoLoginResponse>() {
        }.getType(), netcallback);
    }


    /**
     * Reads the root URL on every call instead of caching it, so a change in NetConfig applies
     * from the next request.
     */
    public static String getBaseUrl() {
        String url = NetConfig.getInstance().getRootUrl("userlogin");
        logSync("getBaseUrl Sy" + url);
        return url;
    }

    /**
     * Same request bean as downloadUserData, but it posts to getUserData.do and forwards the
     * caller's token.
     */
    public static void getUserData(String token, String openId, String dataKey, DBTNetCallback<DBTSyncInfoDownloadResponse> netcallback) {
        DBTSyncInfoDownloadRequest request = new DBTSyncInfoDownloadRequest();
        request.setUserId(openId);
        request.setDbtId(UserApp.curApp().getUmengAppKey());
        request.setDataKey(dataKey);
        NetRequestHelper.send(token, dataKey, request, getBaseUrl(), "/UserPropServ/userdata/getUserData.do", new TypeToken<DBTSyncInfoDownloadResponse>() {
        }.getType(), netcallback);
    }

}
