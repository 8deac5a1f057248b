// Stand-in for the PubMatic SDK: its bid information, only named by this library's code.
package com.pubmatic.sdk.common.tracking;

public class BidInfo {
}
