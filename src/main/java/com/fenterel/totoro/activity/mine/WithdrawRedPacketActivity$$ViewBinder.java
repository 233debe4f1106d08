/*
 * Binds the activity's recycler view and reloadable frame layout to its fields once its layout
 * exists, and clears both fields again on unbind. findRequiredView looks each id up in source and
 * fails if it is missing. castView converts the view to the field's type. The quoted string names
 * the field in any error.
 */
package com.fenterel.totoro.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class WithdrawRedPacketActivity$$ViewBinder<T extends WithdrawRedPacketActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
  }

  /**
   * Nulling both fields drops the activity's hold on the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.reloadableFrameLayout = null;
  }
}
