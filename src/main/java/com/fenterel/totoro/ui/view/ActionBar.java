/*
 * Inflates a title bar layout into this RelativeLayout, shows a title read from the
 * CommonActionBar styleable, and makes the back area ask the hosting activity to go back when
 * tapped. Every constructor ends in initView, which runs after super so that inflation and
 * findViewById work on this view.
 */
package com.fenterel.totoro.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * Action Bar 自定义控件
 */
public class ActionBar extends RelativeLayout {

    private TextView titleView;
    private LinearLayout backView;

    /**
     * With no attributes the styled title is null, so the title text starts out empty.
     */
    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_actionbar, this, true);

        // 通过自定义属性获取参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        String title = typedArray.getString(R.styleable.CommonActionBar_commonActionBar0Title);
        // The title is read into a local before recycle because the TypedArray must not be used
        // after it is recycled.
        typedArray.recycle();

        // 加载控件
        titleView = (TextView) findViewById(R.id.title_tv);
        backView = (LinearLayout) findViewById(R.id.back_ll);

        // 设置值
        titleView.setText(title);

        // 设置点击事件
        ClickBinder.bind(backView, new Action1<View>() {
            @Override
            public void call(View view) {
                onBackClick();
            }
        });
    }

    /**
     * 返回上一级页面
     */
    private void onBackClick() {
        Context context = getContext();
        // Only an Activity context can navigate back; with any other context a tap does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.onBackPressed();
            } catch (IllegalStateException e) {
                activity.finish();
            }
        }
    }

}
