// Stand-in for Google Play services' exception, written for this project.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(int errorCode, String msg) {
        super(msg);
    }
}
