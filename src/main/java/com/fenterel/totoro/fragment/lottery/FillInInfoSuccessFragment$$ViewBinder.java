/*
 * Attaches FillInInfoSuccessFragment's tip text view and its three saved-info text views to the
 * fragment's fields. Binding fails if any id is missing, and unbind nulls the fields.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class FillInInfoSuccessFragment$$ViewBinder<T extends FillInInfoSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips_tv, "field 'tipsTv'");
    target.tipsTv = finder.castView(view, R.id.tips_tv, "field 'tipsTv'");
    view = finder.findRequiredView(source, R.id.fill_in_phone_tv, "field 'fillInPhoneTv'");
    target.fillInPhoneTv = finder.castView(view, R.id.fill_in_phone_tv, "field 'fillInPhoneTv'");
    view = finder.findRequiredView(source, R.id.fill_in_name_tv, "field 'fillInNameTv'");
    target.fillInNameTv = finder.castView(view, R.id.fill_in_name_tv, "field 'fillInNameTv'");
    view = finder.findRequiredView(source, R.id.fill_in_address_tv, "field 'fillInAddressTv'");
    target.fillInAddressTv = finder.castView(view, R.id.fill_in_address_tv, "field 'fillInAddressTv'");
  }

  /**
   * Clearing the fields drops the fragment's references to the old view tree until the next bind
   * sets them again.
   */
  @Override public void unbind(T target) {
    target.tipsTv = null;
    target.fillInPhoneTv = null;
    target.fillInNameTv = null;
    target.fillInAddressTv = null;
  }
}
