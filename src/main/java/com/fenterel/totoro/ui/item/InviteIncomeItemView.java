/*
 * Holds the views of one invite-income row: a profit date, a day income and a container for profit
 * items, all looked up after inflation.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class InviteIncomeItemView extends LinearLayout {
  private TextView profitDateText;
  private TextView dayIncomeText;
  private LinearLayout profitContainer;

  private LayoutInflater inflater;

  /**
   * The shorter constructors chain to the three-argument one, so the inflater is set whichever
   * constructor is used.
   */
  public InviteIncomeItemView(Context context) {
    this(context, null);
  }

  public InviteIncomeItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InviteIncomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.inflater = LayoutInflater.from(context);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    profitDateText = (TextView) findViewById(R.id.profit_date);
    dayIncomeText = (TextView) findViewById(R.id.day_income);
    profitContainer = (LinearLayout) findViewById(R.id.profit_item_container);
  }
}
