// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

/** Why a fetch or load failed. */
public class InMobiAdRequestStatus {

    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
