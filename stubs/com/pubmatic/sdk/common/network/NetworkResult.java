// Stand-in for the PubMatic SDK: its network result, only named by this library's code.
package com.pubmatic.sdk.common.network;

public class NetworkResult {
}
