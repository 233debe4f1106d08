/*
 * Shows a label and a value. The label text comes from an XML attribute read at construction and
 * is applied once a subclass binds typeView. setValue fills valueView at any time after binding.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class GiveDetailsView extends RelativeLayout {

    TextView typeView;
    TextView valueView;

    private String defaultText;

    public GiveDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public GiveDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads no attributes, so defaultText stays null.
     */
    public GiveDetailsView(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GiveDetailsView);
        defaultText = ta.getString(R.styleable.GiveDetailsView_giveDetailsView0DefaultText);

        // The TypedArray is recycled after its single read and must not be read afterwards.
        ta.recycle();
    }

    // Called by the generated subclass once the views are bound
    void applyTypeText() {
        typeView.setText(defaultText);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
