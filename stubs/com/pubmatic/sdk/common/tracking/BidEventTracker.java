// Stand-in for the PubMatic SDK: its bid event tracker, only named by this library's code.
package com.pubmatic.sdk.common.tracking;

public interface BidEventTracker {
}
