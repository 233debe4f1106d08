/*
 * Wires three views from the inflated layout onto the fragment's package-visible fields, and
 * clears them again. In bind, each view is looked up by id as a required view and then cast to the
 * field's type. The string names the field for the finder's error message. unbind nulls the same
 * three fields so the views can be released.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class IncomeFragment$$ViewBinder<T extends IncomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rycList'");
    target.rycList = finder.castView(view, R.id.swipe_target, "field 'rycList'");
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.rycList = null;
    target.reloadableFrameLayout = null;
    target.swipeRefreshLayout = null;
  }
}
