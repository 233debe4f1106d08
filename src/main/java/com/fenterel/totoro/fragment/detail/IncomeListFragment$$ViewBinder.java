/*
 * Wires the four views of the income list layout into the fragment's fields, and drops them again.
 * bind looks up each view by id as required and casts it to the field's declared type, passing the
 * field name for the finder's error message.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class IncomeListFragment$$ViewBinder<T extends IncomeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    view = finder.findRequiredView(source, R.id.recycler_container, "field 'rycList'");
    target.rycList = finder.castView(view, R.id.recycler_container, "field 'rycList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'materialRefreshLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'commonActionBar'");
    target.commonActionBar = finder.castView(view, R.id.title, "field 'commonActionBar'");
  }

  /**
   * Clears each field set in bind, so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.reloadableFrameLayout = null;
    target.rycList = null;
    target.materialRefreshLayout = null;
    target.commonActionBar = null;
  }
}
