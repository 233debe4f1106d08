/*
 * Reads a text, a text color and a background color from XML attributes and, on refresh, applies
 * them to a title view and a card view held in package-visible fields.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class SaleCardButtonView extends LinearLayout {

    CardView cardView;
    TextView titleView;
    private int backgroundColor;
    private int textColor;
    private String text;

    public SaleCardButtonView(Context context) {
        this(context, null);
    }

    public SaleCardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleCardButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SaleCardButtonView);
        // A missing color attribute gives 0, which is fully transparent; a missing text gives
        // null.
        backgroundColor = ta.getColor(R.styleable.SaleCardButtonView_saleCardButtonView1BackgroundColor, 0);
        text = ta.getString(R.styleable.SaleCardButtonView_saleCardButtonView0Text);
        textColor = ta.getColor(R.styleable.SaleCardButtonView_saleCardButtonView2TextColor, 0);
        ta.recycle();
    }

    public void refresh() {
        // Both titleView and cardView must be assigned before this call, as they are dereferenced
        // here.
        titleView.setText(text);
        titleView.setTextColor(textColor);
        cardView.setCardBackgroundColor(backgroundColor);
    }

}
