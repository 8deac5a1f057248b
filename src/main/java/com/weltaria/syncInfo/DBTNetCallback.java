package com.weltaria.syncInfo;

/**
 * Receives the outcome of a request sent through {@link NetRequestHelper}.
 *
 * @param <T> the response type
 */
public interface DBTNetCallback<T> {

    /**
     * @param msg the caller's own value given with the request, handed back as it was
     */
    void onSuccess(String msg, T response);

    /**
     * @param code the server's non-zero code, or that of an {@link ErrorCode}
     * @param text what went wrong
     */
    void onFailed(String msg, String code, String text);
}
