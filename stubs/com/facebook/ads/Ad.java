// Stand-in for the Facebook Audience Network SDK, written for this project: any ad, as its listeners see it.
package com.facebook.ads;

public interface Ad {
}
