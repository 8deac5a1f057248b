package com.weltaria.syncInfo;

/**
 * The request of a data report; kvmap is the JSON of {data key: data value}.
 */
public class DBTSyncInfoUploadRequest {

    private String userId;
    private String dbtId;
    private String kvmap;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setKvmap(String kvmap) {
        this.kvmap = kvmap;
    }
}
