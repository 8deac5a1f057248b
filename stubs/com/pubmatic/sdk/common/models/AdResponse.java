// Stand-in for the PubMatic SDK: its ad response, only named by this library's code.
package com.pubmatic.sdk.common.models;

import com.pubmatic.sdk.common.base.Bid;

public class AdResponse<T extends Bid> {
}
