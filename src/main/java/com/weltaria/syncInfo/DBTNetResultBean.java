package com.weltaria.syncInfo;

/**
 * What every response carries; code "0" means success.
 */
public class DBTNetResultBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
