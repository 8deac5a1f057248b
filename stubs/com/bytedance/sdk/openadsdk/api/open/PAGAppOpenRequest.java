// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}
