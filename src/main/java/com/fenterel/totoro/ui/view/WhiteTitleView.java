/*
 * A title bar built in two stages: the constructor reads the title, back icon and shadow flag from
 * the CommonActionBar attributes into fields, and refresh applies them once WhiteTitleView_ has
 * bound the child views. Until then the view fields are null, so setTitle, setTitleRight and the
 * click setters must wait for that binding.
 */
package com.fenterel.totoro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class WhiteTitleView extends LinearLayout {
    // bound by WhiteTitleView_ after inflation
    ImageView backImageView;
    TextView titleView;
    TextView rightTitleView;
    View shadowView;

    private String title;
    private Drawable backDrawable;
    /**
     * Starts false, but readAttributes replaces it, using true when the attribute is absent.
     */
    private boolean showShadow = false;

    /**
     * The one- and two-argument constructors pass null attributes and style 0 here.
     */
    public WhiteTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public WhiteTitleView(Context context) {
        this(context, null);
    }

    public WhiteTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        title = array.getString(R.styleable.CommonActionBar_commonActionBar0Title);
        showShadow = array.getBoolean(R.styleable.CommonActionBar_commonActionBar3ShowShadow, true);
        backDrawable = array.getDrawable(R.styleable.CommonActionBar_commonActionBar4BackDrawable);
        array.recycle();
    }

    public void setTitle(String title) {
        // The title is stored as well, so a later refresh shows it instead of the attribute value.
        this.title = title;
        titleView.setText(title);
    }

    // called by WhiteTitleView_ once the views are bound
    void refresh() {
        // A null title, when no attribute was given, shows as empty text; a missing back drawable
        // keeps the layout's own image.
        titleView.setText(title);
        if (backDrawable != null) {
            backImageView.setImageDrawable(backDrawable);
        }
        shadowView.setVisibility(showShadow ? VISIBLE : GONE);

        ClickBinder.bind(backImageView, WhiteTitleClickAction.create(this));
    }

    // back button action: go back, or finish when the back press is refused
    static void handleBackClick(WhiteTitleView view, View clicked) {
        Context context = view.getContext();
        // Does nothing unless the context is an Activity; the clicked view is not read.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.onBackPressed();
            } catch (IllegalStateException ex) {
                activity.finish();
            }
        }
    }

    public void setTitleRight(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTitleView.setText(title);
        }
    }

    public void setRightTitlePressed(OnClickListener onClickListener) {
        rightTitleView.setOnClickListener(onClickListener);
    }

    public void setBackPressed(Action1<View> action) {
        ClickBinder.bind(backImageView, action);
    }


}
