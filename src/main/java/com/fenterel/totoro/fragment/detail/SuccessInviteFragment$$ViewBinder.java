/*
 * Attaches SuccessInviteFragment's pull-to-refresh list and reloadable frame to its fields by
 * finding each by id in the given source, and clears both fields again on unbind. findRequiredView
 * fails when an id is absent, so the layout must hold both views.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

/**
 * ViewBinder implementation.
 */
public class SuccessInviteFragment$$ViewBinder<T extends SuccessInviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rycList = finder.castView((View) finder.findRequiredView(source, R.id.recycler_container, "field 'rycList'"), R.id.recycler_container, "field 'rycList'");
    target.reloadableFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'"), R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.rycList = null;
    target.reloadableFrameLayout = null;
  }
}
