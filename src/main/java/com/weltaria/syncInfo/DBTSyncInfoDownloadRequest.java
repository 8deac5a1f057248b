/*
 * Holds the user id, dbt id and data key of a download; the class has setters and no getters, so
 * it never reads these fields itself.
 */
package com.weltaria.syncInfo;

/**
 * The request of a data download.
 */
public class DBTSyncInfoDownloadRequest {

    private String userId;
    private String dbtId;
    private String dataKey;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }
}
