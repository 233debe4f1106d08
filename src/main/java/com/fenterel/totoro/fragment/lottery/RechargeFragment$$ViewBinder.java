/*
 * Fills RechargeFragment's amount text, its three CardViewButtonView options and the list link
 * from its layout, and nulls them in unbind. Each view is required: a missing ID throws, and
 * castView throws if the view is not the field's type, naming the quoted field in the message.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // The lookup and cast run for every field when bind is called, so a layout mismatch shows up
    // at once rather than on first use.
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.amount_tv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.from_balance_tv, "field 'fromBalanceTv'");
    target.fromBalanceTv = finder.castView(view, R.id.from_balance_tv, "field 'fromBalanceTv'");
    view = finder.findRequiredView(source, R.id.from_wx_tv, "field 'fromWxTv'");
    target.fromWxTv = finder.castView(view, R.id.from_wx_tv, "field 'fromWxTv'");
    view = finder.findRequiredView(source, R.id.from_zfb_tv, "field 'fromZfbTv'");
    target.fromZfbTv = finder.castView(view, R.id.from_zfb_tv, "field 'fromZfbTv'");
    view = finder.findRequiredView(source, R.id.recharge_list_tv, "field 'rechargeListTv'");
    target.rechargeListTv = finder.castView(view, R.id.recharge_list_tv, "field 'rechargeListTv'");
  }

  @Override
  public void unbind(T target) {
    target.amountTv = null;
    target.fromBalanceTv = null;
    target.fromWxTv = null;
    target.fromZfbTv = null;
    target.rechargeListTv = null;
  }
}
