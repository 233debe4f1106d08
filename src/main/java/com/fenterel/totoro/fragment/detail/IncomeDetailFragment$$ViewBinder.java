/*
 * Binds the income list's recycler and reloadable frame for ButterKnife. Each is a required view,
 * and a missing id fails with the quoted field name in the message. unbind sets both fields to
 * null.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class IncomeDetailFragment$$ViewBinder<T extends IncomeDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rycList = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.recycler_container, "field 'rycList'"), R.id.recycler_container, "field 'rycList'");
    target.reloadableFrameLayout = finder.<ReloadableFrameLayout>castView((View) finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'"), R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.rycList = null;
    target.reloadableFrameLayout = null;
  }
}
