// Stand-in for the AppLovin SDK, written for this project: the token that a bid
// request carries. Each call gives a new one.
package com.applovin.sdk;

import java.util.UUID;

public class AppLovinAdService {

    public String getBidToken() {
        return UUID.randomUUID().toString();
    }
}
