/*
 * Callback pair through which an SDK start reports success or failure.
 */
package com.jh.adapters;

public class SdkInitCallbacks {

    public interface InitListener {

        void onInitSucceed(Object result);

        void onInitFail(Object error);
    }
}
