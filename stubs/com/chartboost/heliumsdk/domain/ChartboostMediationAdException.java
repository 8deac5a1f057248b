// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.domain;

public class ChartboostMediationAdException extends Exception {

    public ChartboostMediationAdException(String message) {
        super(message);
    }
}
