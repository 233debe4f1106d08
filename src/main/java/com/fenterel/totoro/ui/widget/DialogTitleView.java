/*
 * Builds a title bar in code: a FrameLayout holding a centred title TextView and a right-aligned
 * close TextView that shows a multiplication sign. All three constructors run the same init. The
 * close click is wired later through setOnCloseListener, which hands the button and the action to
 * ClickBinder.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * Title bar of a dialog: the title in the middle and a close button on the right.
 */
public class DialogTitleView extends FrameLayout {

    private TextView titleText;
    private TextView closeButton;

    public DialogTitleView(Context context) {
        super(context);
        init(context);
    }

    public DialogTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 12dp converted to pixels for this screen, e.g. 24 px at density 2. The title gets it on
        // all sides, the close button only on its left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeButton = new TextView(context);
        closeButton.setText("\u00d7");
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        closeButton.setPadding(padding, 0, padding, 0);
        // As a FrameLayout places children by gravity alone, a long title can run underneath the
        // close button.
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setOnCloseListener(Action1<View> listener) {
        ClickBinder.bind(closeButton, listener);
    }
}
