/*
 * Finds the two tip text views of SuccessWithdrawFragment by id and assigns them to its fields;
 * unbind sets both fields back to null, so the fragment stops referencing the views.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class SuccessWithdrawFragment$$ViewBinder<T extends SuccessWithdrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.withdraw_tips_tv, "field 'tipsTv'");
    target.tipsTv = finder.castView(view, R.id.withdraw_tips_tv, "field 'tipsTv'");
    view = finder.findRequiredView(source, R.id.success_tips_tv, "field 'successTipsTv'");
    target.successTipsTv = finder.castView(view, R.id.success_tips_tv, "field 'successTipsTv'");
  }

  @Override public void unbind(T target) {
    target.tipsTv = null;
    target.successTipsTv = null;
  }
}
