// Stand-in for the PubMatic SDK: its bidder mapping, only named by this library's code.
package com.pubmatic.sdk.common.tracking;

public class BidderMapping {
}
