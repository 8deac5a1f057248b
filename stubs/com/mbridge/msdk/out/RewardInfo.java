// Stand-in for the Mintegral SDK, written for this project: what a closed ad rewarded.
package com.mbridge.msdk.out;

public class RewardInfo {
}
