/*
 * A list row that finds its icon image view and description text view once its layout is inflated;
 * it has no binding method, so the row only keeps these two references.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;

public class AppAgentItemView extends RelativeLayout{

    private SimpleDraweeView iconView;
    private TextView descView;

    static {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only makes this class
        // refer to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AppAgentItemView(Context context) {
        super(context);
    }

    public AppAgentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppAgentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        descView = (TextView) findViewById(R.id.agent_desc);
    }

}
