/*
 * Binds three views of RedEnvelopeListFragment by id through a ButterKnife Finder, casting each
 * view to its field type, and clears those fields again on unbind. bind must run before the
 * fragment reads the fields.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

public class RedEnvelopeListFragment$$ViewBinder<T extends RedEnvelopeListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking swipe_target, reloadable_frame_layout or refresh_layout stops binding at that view.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rycList'");
    target.rycList = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'rycList'");
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = (ReloadableFrameLayout) finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'materialRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these lets setupList fall back to a lookup in the activity when the views are
    // set up again.
    target.rycList = null;
    target.reloadableFrameLayout = null;
    target.materialRefreshLayout = null;
  }
}
