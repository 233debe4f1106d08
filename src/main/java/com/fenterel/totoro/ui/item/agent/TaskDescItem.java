/*
 * Layout item that shows one task description string in a single TextView.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;

public class TaskDescItem extends LinearLayout {

    TextView descText;

    public TaskDescItem(Context context) {
        super(context);
    }

    public TaskDescItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDescItem(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descText = (TextView) findViewById(R.id.desc_tv);
    }

    /**
     * descText is found in onFinishInflate, so this must be called after inflation.
     */
    public void setDesc(String desc) {
        TextViewUtils.setText(descText, desc);
    }
}
