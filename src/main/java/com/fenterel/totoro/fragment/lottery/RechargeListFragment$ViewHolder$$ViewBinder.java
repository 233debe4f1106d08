/*
 * Looks up the three text views of one recharge row inside the row view and stores them on the
 * view holder; unbind clears them.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class RechargeListFragment$ViewHolder$$ViewBinder<T extends RechargeListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view is looked up and then cast to the field's declared type, so a missing id
    // or a wrong widget type fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.recharge_title_tv, "field 'rechargeTitleTv'");
    target.rechargeTitleTv = finder.castView(view, R.id.recharge_title_tv, "field 'rechargeTitleTv'");
    view = finder.findRequiredView(source, R.id.recharge_time_tv, "field 'rechargeTimeTv'");
    target.rechargeTimeTv = finder.castView(view, R.id.recharge_time_tv, "field 'rechargeTimeTv'");
    view = finder.findRequiredView(source, R.id.recharge_type_tv, "field 'rechargeTypeTv'");
    target.rechargeTypeTv = finder.castView(view, R.id.recharge_type_tv, "field 'rechargeTypeTv'");
  }

  @Override
  public void unbind(T target) {
    target.rechargeTitleTv = null;
    target.rechargeTimeTv = null;
    target.rechargeTypeTv = null;
  }
}
