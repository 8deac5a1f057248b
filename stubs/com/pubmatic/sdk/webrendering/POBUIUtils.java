// Stand-in for the PubMatic SDK: its UI helpers, an image button with an id and a drawable.
package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

public class POBUIUtils {

    public static ImageButton createImageButton(Context context, int id, int drawableId) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageResource(drawableId);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }
}
