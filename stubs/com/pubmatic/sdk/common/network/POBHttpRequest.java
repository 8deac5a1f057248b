// Stand-in for the PubMatic SDK: its HTTP request, only named by this library's code.
package com.pubmatic.sdk.common.network;

public class POBHttpRequest {
}
