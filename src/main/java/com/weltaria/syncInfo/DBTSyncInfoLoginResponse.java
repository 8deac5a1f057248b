package com.weltaria.syncInfo;

/**
 * The response to a login and to a data report.
 */
public class DBTSyncInfoLoginResponse extends DBTNetResultBean {
}
