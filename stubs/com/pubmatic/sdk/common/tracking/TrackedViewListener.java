// Stand-in for the PubMatic SDK: its tracked-view listener, only named by this library's code.
package com.pubmatic.sdk.common.tracking;

public interface TrackedViewListener {
}
