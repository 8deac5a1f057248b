// Stand-in for the Tapjoy SDK, written for this project: a purchase or reward request of an ad
// (the stand-in makes none).
package com.tapjoy;

public interface TJActionRequest {
}
