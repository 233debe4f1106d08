/*
 * A card-styled option button whose label, text color, card color, bottom margin and side margins
 * all come from XML attributes. getView returns view_cardview_button as the layout. initView
 * writes to optionTv and optionCard, so both must already be bound before it runs.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.base.BaseLinearLayout;

public class CardViewButtonView extends BaseLinearLayout {
    @Bind(R.id.option_tv)
    TextView optionTv;
    @Bind(R.id.option_card)
    CardView optionCard;

    public CardViewButtonView(Context context) {
        super(context);
    }

    public CardViewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getView() {
        return R.layout.view_cardview_button;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardViewButtonView);
        // Reads the boolean at styleable index 2 directly, with true as the default. When it is
        // true, the card gets equal left and right margins from view_cardview_button_padding.
        boolean isHorizontalCenter = array.getBoolean(
                2,
                true // 默认水平居中
        );
        // A color of 0 counts as unset, so the layout's own text color is kept. This also means a
        // fully transparent text color cannot be chosen through this attribute.
        int textColor = array.getColor(R.styleable.CardViewButtonView_cardViewButtonView4TextColor, 0);

        // The card is full width, with a fixed height taken from dp_56.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_56)
        );
        layoutParams.bottomMargin = array.getDimensionPixelOffset(R.styleable.CardViewButtonView_cardViewButtonView3BottomMargin, 0);
        if (isHorizontalCenter) {
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.view_cardview_button_padding);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.view_cardview_button_padding);
        }

        if (textColor != 0)
            optionTv.setTextColor(textColor);
        optionTv.setText(array.getString(R.styleable.CardViewButtonView_cardViewButtonView0OptionTv));
        // If the card color attribute is missing, the background is set to 0, which is fully
        // transparent.
        optionCard.setCardBackgroundColor(array.getColor(R.styleable.CardViewButtonView_cardViewButtonView1OptionCard, 0));
        optionCard.setLayoutParams(layoutParams);

        // The array is recycled only after every value has been read from it.
        array.recycle();
    }

    public void setOptionTv(int stringRes) {
        optionTv.setText(stringRes);
    }

    public void setOptionTv(String text) {
        optionTv.setText(text);
    }
}
