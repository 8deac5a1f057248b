package com.facebook.biddingkit.http.util;

/**
 * What an HTTP status that came without a body means for a bid request.
 */
public enum HttpStatusCode {
    SUCCESS(200, "Bid request succeeded with an empty answer"),
    NO_BID(204, "No bid"),
    BAD_REQUEST(400, "Bad request"),
    NOT_FOUND(404, "Bid endpoint not found"),
    SERVER_ERROR(500, "Bid server error"),
    UNKNOWN(-1, "Unknown error");

    private final int code;
    private final String errorMessage;

    HttpStatusCode(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * UNKNOWN for a code not listed.
     */
    public static HttpStatusCode getValue(int code) {
        for (HttpStatusCode status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
