/*
 * Looks up the list, the refresh container and the reloadable wrapper of the goods-records screen
 * by their resource ids and stores them in the fragment's fields, then clears those fields on
 * unbind. Each lookup goes through findRequiredView, so a layout missing any of the three ids
 * fails at bind time, and the quoted field name appears in the message.
 */
package com.fenterel.totoro.fragment.lottery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

public class GoodsRecordsFragment$$ViewBinder<T extends GoodsRecordsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_records_rv, "field 'goodsRecordsRv'");
    target.goodsRecordsRv = finder.castView(view, R.id.goods_records_rv, "field 'goodsRecordsRv'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.goodsRecordsRv = null;
    target.refreshLayout = null;
    target.reloadableFrameLayout = null;
  }
}
