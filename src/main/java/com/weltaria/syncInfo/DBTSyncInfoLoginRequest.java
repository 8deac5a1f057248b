/*
 * Collects the login's user, account, app and device fields through one setter for each field.
 * None of these setters checks or changes its argument, so null, empty or duplicate values are
 * stored exactly as passed. Any field that is never set keeps Java's default: null for the Strings
 * and 0 for userType. The class has no getters and no other methods, so it never reads these
 * fields itself.
 */
package com.weltaria.syncInfo;

/**
 * The request of a login: the user, the account the user logged in with, and the app and device.
 */
public class DBTSyncInfoLoginRequest {

    private String userId;
    private String openId;
    /**
     * The only field that is not a String; left unset it stays 0, which cannot be told apart from
     * an explicit 0.
     */
    private int userType;
    private String nickname;
    private String gender;
    private String email;
    private String province;
    private String city;
    private String country;
    private String icon;
    private String unionId;
    /**
     * The fields from here on describe the app install and the device rather than the account.
     */
    private String dbtId;
    private String pkg;
    private String fstInstVer;
    private String appVer;
    private String chnl;
    private String oriChnl;
    private String adrId;
    private String deviceId;
    /**
     * Stored as passed; the class does not turn an empty or null value into anything else.
     */
    private String imei;
    private String osVer;
    private String brand;
    private String deviceModel;
    private String lang;
    private String chnlFlag;
    private String chnlCountry;
    private String chnlAb;
    private String chnlAzb;
    private String chnl2Flag;

    /**
     * Each setter returns void, so a request is built with one statement per field, and a setter
     * called twice keeps only the last value.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setFstInstVer(String fstInstVer) {
        this.fstInstVer = fstInstVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAdrId(String adrId) {
        this.adrId = adrId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setChnlFlag(String chnlFlag) {
        this.chnlFlag = chnlFlag;
    }

    public void setChnlCountry(String chnlCountry) {
        this.chnlCountry = chnlCountry;
    }

    public void setChnlAb(String chnlAb) {
        this.chnlAb = chnlAb;
    }

    public void setChnlAzb(String chnlAzb) {
        this.chnlAzb = chnlAzb;
    }

    public void setChnl2Flag(String chnl2Flag) {
        this.chnl2Flag = chnl2Flag;
    }
}
