// Stand-in for the PubMatic SDK: its request parameters, only named by this library's code.
package com.pubmatic.sdk.common.network;

public class RequestParams {
}
