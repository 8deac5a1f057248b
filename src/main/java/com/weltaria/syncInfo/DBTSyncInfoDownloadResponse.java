package com.weltaria.syncInfo;

/**
 * The response to a data download: the value stored under the requested key, null when there is none.
 */
public class DBTSyncInfoDownloadResponse extends DBTNetResultBean {

    private String dataVal;

    public String getDataVal() {
        return dataVal;
    }
}
