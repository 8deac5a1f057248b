package com.weltaria.common.login;

/**
 * The account a user logged in with, as the host fills it after a third-party login.
 */
public class UserInfo {

    public enum UserType {
        WECHAT, QQ, FACEBOOK, LINE, GOOGLE
    }

    public UserType type;
    /** The user's id with that account's platform. */
    public String userId;
    public String unionId;
    public String nickName;
    public String gender;
    public String email;
    public String province;
    public String city;
    public String country;
    public String icon;
}
