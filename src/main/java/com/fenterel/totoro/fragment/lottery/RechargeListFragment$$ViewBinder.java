/*
 * Attaches the list fragment's recycler view and refresh layout from the inflated layout to its
 * fields, and clears them again on unbind.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class RechargeListFragment$$ViewBinder<T extends RechargeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is missing from the layout; the description string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.recharge_rv, "field 'rechargeRv'");
    target.rechargeRv = finder.castView(view, R.id.recharge_rv, "field 'rechargeRv'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rechargeRv = null;
    target.refreshLayout = null;
  }
}
