/*
 * A list row with one description line: it finds its text child after inflation, and setDesc
 * writes the given string into it, so setDesc must be called only after inflation.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;

public class TaskDescItem extends LinearLayout {
    TextView descView;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskDescItem(Context context) {
        super(context);
    }

    public TaskDescItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskDescItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descView = (TextView) findViewById(R.id.desc_tv);
    }

    /**
     * 绑定数据
     */
    public void setDesc(String desc) {
        // The string is shown as given, with no HTML parsing, unlike the plugin row.
        descView.setText(desc);
    }
}
