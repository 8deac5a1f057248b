// Stand-in for the PubMatic SDK: its ad slot, only named by this library's code.
package com.pubmatic.sdk.common.models;

public class AdSlot {
}
