// Stand-in for the Facebook Audience Network SDK, written for this project: a plain layout that the app fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
