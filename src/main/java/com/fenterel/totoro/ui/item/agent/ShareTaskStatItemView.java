/*
 * Compound view that inflates its own title-and-number layout. The title comes from the
 * shareTaskStatView0Title XML attribute, and the number is set later through setNum. Every
 * constructor ends in init, so the child views exist as soon as construction returns.
 */
package com.fenterel.totoro.ui.item.agent;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class ShareTaskStatItemView extends LinearLayout {
    private TextView titleTv;
    private TextView numTv;

    public ShareTaskStatItemView(Context context) {
        // Created in code without attributes, so the title stays unset until the layout supplies one.
        super(context);
        init(context, null);
    }

    public ShareTaskStatItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareTaskStatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareTaskStatItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot true puts the inflated children directly under this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_share_task_stat, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareTaskStatView);
        String title;
        title = a.getString(R.styleable.ShareTaskStatView_shareTaskStatView0Title);
        // The title is copied out before recycle returns the TypedArray. When the attribute is
        // absent, getString gives null and the title shows empty.
        a.recycle();

        titleTv = (TextView) findViewById(R.id.title_tv);
        numTv = (TextView) findViewById(R.id.num_tv);

        titleTv.setText(title);
    }

    public void setNum(int num) {
        // Appending "" makes a String, so setText shows the number as text rather than reading it
        // as a resource id; 42 shows as "42".
        numTv.setText(num + "");
    }
}
