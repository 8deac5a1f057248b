// Stand-in for the PubMatic SDK: its utilities, the screen orientation of a context.
package com.pubmatic.sdk.common.utility;

import android.content.Context;

public class POBUtils {

    /**
     * @return the orientation of the context's current configuration (Configuration.ORIENTATION_*).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
