// Stand-in for the Pangle SDK, written for this project: the reward that a rewarded ad gives.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
