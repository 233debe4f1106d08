/*
 * Shows a balance-growth source row. The constructor inflates item_balance_growth into this view
 * and sets the description from the balanceGrowthItemView0SrcDesc XML attribute. setData later
 * fills in the number through the balance_growth_src_num format string. Only the AttributeSet
 * constructors exist, so the view can only be created with attributes.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class BalanceGrowthItemView extends RelativeLayout{
    private TextView srcDesc;
    private TextView srcNum;

    public BalanceGrowthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BalanceGrowthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.item_balance_growth,this,true);

        srcDesc = (TextView) findViewById(R.id.balance_src_des_tv);
        srcNum = (TextView) findViewById(R.id.balance_src_des_num_tv);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BalanceGrowthItemView);
        srcDesc.setText(typedArray.getString(R.styleable.BalanceGrowthItemView_balanceGrowthItemView0SrcDesc));
        // The TypedArray goes back to the framework here, so it must not be read after this line.
        typedArray.recycle();
    }

    public void setData(String num){
        if(srcNum != null){
            // The string resource supplies the surrounding text, and num is inserted at its format
            // placeholder.
            srcNum.setText(String.format(getResources().getString(R.string.balance_growth_src_num),num));
        }
    }
}
