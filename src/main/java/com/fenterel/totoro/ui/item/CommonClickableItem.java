/*
 * Shows a plain row with an icon and a title. The two views are found in onFinishInflate and
 * filled by setup, and they are protected so subclasses can reach them.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class CommonClickableItem extends RelativeLayout {

    protected ImageView icon;

    protected TextView title;

    public CommonClickableItem(Context context) {
        super(context);
    }

    public CommonClickableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonClickableItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.item_icon);
        title = (TextView) findViewById(R.id.item_title);
    }

    /**
     * Sets the row's icon and title.
     */
    public void setup(int iconRes, String titleText) {
        // setup must come after onFinishInflate, or the views are still null.
        icon.setImageResource(iconRes);
        title.setText(titleText);
    }
}
