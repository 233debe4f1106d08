/*
 * An ad layout holding an image field and a text field. Both stay null until the ContentTopAdView_
 * subclass inflates its layout and assigns them.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContentTopAdView extends RelativeLayout {

    ImageView adImage;
    TextView adText;

    public ContentTopAdView(Context context) {
        super(context);
    }

    public ContentTopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
