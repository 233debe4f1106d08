/*
 * Binds the payment fragment's icon, coin picker, pay button and action bar to its fields, routes
 * pay button clicks to the fragment's onClick, and clears the fields on unbind.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenterel.totoro.R;

public class RechargeWxFragment$$ViewBinder<T extends RechargeWxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_type_iv, "field 'fromToArrow'");
    target.fromToArrow = finder.castView(view, R.id.pay_type_iv, "field 'fromToArrow'");
    view = finder.findRequiredView(source, R.id.pay_choose_ccnv, "field 'payChooseCcnv'");
    target.payChooseCcnv = finder.castView(view, R.id.pay_choose_ccnv, "field 'payChooseCcnv'");
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onClick'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // triggers one recharge request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the view.
    target.fromToArrow = null;
    target.payChooseCcnv = null;
    target.payTv = null;
    target.title = null;
  }
}
