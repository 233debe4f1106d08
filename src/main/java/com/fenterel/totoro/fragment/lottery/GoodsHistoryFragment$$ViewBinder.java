/*
 * Attaches GoodsHistoryFragment's list, pull-to-refresh container and reloadable frame to the
 * fragment's fields. Binding fails if any of the three ids is absent from source.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class GoodsHistoryFragment$$ViewBinder<T extends GoodsHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_history_rv, "field 'goodsHistoryRv'");
    target.goodsHistoryRv = finder.castView(view, R.id.goods_history_rv, "field 'goodsHistoryRv'");
    view = finder.findRequiredView(source, R.id.goods_history_refresh, "field 'materialRefreshLayout'");
    target.materialRefreshLayout = finder.castView(view, R.id.goods_history_refresh, "field 'materialRefreshLayout'");
    view = finder.findRequiredView(source, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
  }

  /**
   * Nulls the same three fields that bind set, so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.goodsHistoryRv = null;
    target.materialRefreshLayout = null;
    target.reloadableFrameLayout = null;
  }
}
