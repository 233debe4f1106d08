/*
 * A button-like layout that reads its label from XML and keeps it until a text view exists to show
 * it. The CommonButtonView_ subclass assigns textView after inflating its layout. Both refreshText
 * and setText need textView to be set first.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class CommonButtonView extends LinearLayout {
    TextView textView;
    /**
     * Holds the label read at construction time, since the text view does not exist yet at that
     * point.
     */
    private String text;

    public CommonButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CommonButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonButtonView);
        text = a.getString(R.styleable.CommonButtonView_commonButtonView0Text);
        a.recycle();
    }

    void refreshText() {
        textView.setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
