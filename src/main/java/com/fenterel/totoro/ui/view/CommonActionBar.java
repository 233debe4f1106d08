/*
 * A title bar with a back button and an optional shadow, configured from XML attributes. The
 * two-argument constructor reads the title and the shadow flag, then inflates
 * view_common_actionbar. onFinishInflate then finds the title views and hooks up the back button,
 * so getTitle, setTitle and setBackgroundColor only work after it has run. The one-argument
 * constructor calls onFinishInflate itself, because a view created in code never goes through XML
 * inflation.
 */
package com.fenterel.totoro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class CommonActionBar extends LinearLayout {

    private TextView titleView;
    private String title;
    private FrameLayout titleLayout;

    public CommonActionBar(Context context) {
        this(context, null);
        // Without this call, titleView and titleLayout would stay null for a bar created in code.
        onFinishInflate();
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        title = a.getString(R.styleable.CommonActionBar_commonActionBar0Title);
        // The shadow is shown unless this attribute is explicitly set to false.
        boolean shouldDrawShadow = a.getBoolean(R.styleable.CommonActionBar_commonActionBar3ShowShadow, true);

        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_common_actionbar, this, true);
        findViewById(R.id.common_title_shadow).setVisibility(shouldDrawShadow ? VISIBLE : GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView = (TextView) findViewById(R.id.common_title);
        titleLayout = (FrameLayout) findViewById(R.id.title_fl);

        // If the title attribute is missing or empty, the layout's own title text stays in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void goBack() {
        Context context = getContext();
        // Going back needs an Activity context; with any other context a tap on the back area does
        // nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.onBackPressed();
            } catch (IllegalStateException e) {
                activity.finish();
            }
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The title area gets the same color, so it matches the bar instead of keeping its own
        // background.
        titleLayout.setBackgroundColor(color);
    }

}
