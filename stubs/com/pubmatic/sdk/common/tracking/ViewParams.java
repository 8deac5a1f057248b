// Stand-in for the PubMatic SDK: its tracked-view parameters, only named by this library's code.
package com.pubmatic.sdk.common.tracking;

public class ViewParams {
}
