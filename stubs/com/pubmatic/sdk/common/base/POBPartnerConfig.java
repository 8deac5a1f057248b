// Stand-in for the PubMatic SDK: its partner configuration, only named by this library's code.
package com.pubmatic.sdk.common.base;

public class POBPartnerConfig {
}
