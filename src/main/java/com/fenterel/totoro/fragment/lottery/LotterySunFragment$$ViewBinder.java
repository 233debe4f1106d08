/*
 * Fills LotterySunFragment's list, refresh layout and picture preview fields from its layout, and
 * clears them in unbind. Each lookup is required, so a missing ID or a view of the wrong type
 * throws an error that names the quoted field.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class LotterySunFragment$$ViewBinder<T extends LotterySunFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lottery_sun_rv, "field 'lotterySunRv'");
    target.lotterySunRv = finder.castView(view, R.id.lottery_sun_rv, "field 'lotterySunRv'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'picturesView'");
    target.picturesView = finder.castView(view, R.id.preview_view, "field 'picturesView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the fragment keeps no views from a layout that has been
    // torn down.
    target.lotterySunRv = null;
    target.refreshLayout = null;
    target.picturesView = null;
  }
}
