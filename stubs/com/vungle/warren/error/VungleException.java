// Stand-in for the Vungle SDK, written for this project: the error its callbacks hand over.
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
