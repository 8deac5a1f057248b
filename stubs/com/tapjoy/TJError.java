// Stand-in for the Tapjoy SDK, written for this project: the error its callbacks hand over.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
