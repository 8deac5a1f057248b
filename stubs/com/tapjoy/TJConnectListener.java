// Stand-in for the Tapjoy SDK, written for this project: answers Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
