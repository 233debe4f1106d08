/*
 * A title bar that inflates view_white_actionbar into itself during construction, applies the
 * title, rating bar and shadow attributes from the CommonActionBar styleable, and wires the back
 * button to go back in the hosting Activity. The remaining public methods change the texts, the
 * right image and text style, and the click actions afterwards.
 */
package com.fenterel.totoro.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class WhiteActionBar extends LinearLayout {
    private TextView rightTitleView;
    private TextView titleView;
    private ImageView backButton, rightImageView;

    public WhiteActionBar(Context context) {
        // The shorter constructors pass a null attribute set and style 0 down, so every
        // construction path runs setupFromAttributes exactly once.
        this(context, null);
    }

    public WhiteActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFromAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WhiteActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupFromAttributes(context, attrs);
    }

    private void setupFromAttributes(Context context, AttributeSet attrs) {
        // Inflation comes first because the lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_white_actionbar, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        String title = array.getString(R.styleable.CommonActionBar_commonActionBar0Title);
        // Without attributes the rating bar is hidden and the shadow shown.
        boolean showRatingBar = array.getBoolean(R.styleable.CommonActionBar_commonActionBar2ShowRatingBar, false);
        boolean showShadow = array.getBoolean(R.styleable.CommonActionBar_commonActionBar3ShowShadow, true);
        array.recycle();
        rightTitleView = (TextView) findViewById(R.id.common_title_right);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.common_title);
        rightImageView = (ImageView) findViewById(R.id.common_title_right_iv);

        // A missing or empty title keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        findViewById(R.id.common_title_ratingBar).setVisibility(showRatingBar? VISIBLE: GONE);
        findViewById(R.id.common_title_shadow).setVisibility(showShadow? VISIBLE: GONE);

        ClickBinder.bind(backButton, new Action1() {
            @Override
            public void call(Object v) {
                goBack();
            }
        });
    }

    private void goBack() {
        Context context = getContext();
        // If the context is not itself an Activity, such as a wrapper around one, the back click
        // does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // If onBackPressed throws IllegalStateException, the activity is finished instead
                // and the exception does not leave the click.
                activity.onBackPressed();
            } catch (IllegalStateException ex) {
                activity.finish();
            }
        }
    }

    public void setTitle(String title) {
        // Null or empty text is ignored here and in setTitleRight, so neither setter can clear a
        // title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleRight(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTitleView.setText(title);
        }
    }

    public void setTitleRightClick(boolean clickable) {
        // A disabled view does not deliver clicks, so false also stops the listener set by
        // setRightTitlePressed.
        rightTitleView.setEnabled(clickable);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void setBackPressed(Action1<View> action) {
        ClickBinder.bind(backButton, action);
    }

    public void setRightTitlePressed(OnClickListener onClickListener) {
        // Uses a plain click listener, which replaces any listener set earlier on that view,
        // rather than ClickBinder.
        rightTitleView.setOnClickListener(onClickListener);
    }

    public void setTitleRightTvStyle(int styleId) {
        rightTitleView.setTextAppearance(getContext(), styleId);
    }

    public void setRightImage(int imageSource) {
        rightImageView.setImageResource(imageSource);
    }

    public void setRightIvPressed(Action1<View> action) {
        ClickBinder.bind(rightImageView, action);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }
}
