// Stand-in for the Vungle SDK, written for this project: answers Vungle.init.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    /** A new ad of this placement is cached (the stand-in caches one after each played ad). */
    void onAutoCacheAdAvailable(String placementId);
}
