/*
 * Shows one screenshot in a channel detail list. The Fresco SimpleDraweeView is found in
 * onFinishInflate, and setScreenshot then passes it a parsed URL.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;

public class ChannelDetailScreenshotItemView extends RelativeLayout {

    SimpleDraweeView screenshot;

    public ChannelDetailScreenshotItemView(Context context) {
        super(context);
    }

    public ChannelDetailScreenshotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelDetailScreenshotItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screenshot = (SimpleDraweeView) findViewById(R.id.imgScreenshot);
    }
    public void setScreenshot(String url) {
        // A null url leaves the previous image in place. setScreenshot requires onFinishInflate to
        // have run first so the view is set.
        if (url != null) {
            screenshot.setImageURI(Uri.parse(url));
        }
    }

}
