// Stand-in for the PubMatic SDK: its error type, only named by this library's code.
package com.pubmatic.sdk.common;

public class SdkError {
}
