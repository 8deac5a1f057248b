package com.jh.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The banner slot's view; waterfall and bid banners are put into it.
 */
public class BannerView extends RelativeLayout {

    public BannerView(Context context) {
        super(context);
    }
}
