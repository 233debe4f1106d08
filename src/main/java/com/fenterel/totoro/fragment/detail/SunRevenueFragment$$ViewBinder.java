/*
 * Looks up six views of SunRevenueFragment by id and casts each to its field's type: the rolling
 * pager, the avatar, the nickname, time and description texts, and the description container. Any
 * missing id makes bind fail with the quoted field name.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class SunRevenueFragment$$ViewBinder<T extends SunRevenueFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sun_revenue_pager, "field 'sunRevenuePager'");
    target.sunRevenuePager = finder.castView(view, R.id.sun_revenue_pager, "field 'sunRevenuePager'");
    view = finder.findRequiredView(source, R.id.head_icon_sdv, "field 'headIconSdv'");
    target.headIconSdv = finder.castView(view, R.id.head_icon_sdv, "field 'headIconSdv'");
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = finder.castView(view, R.id.nickname_tv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.desc_tv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.desc_rl, "field 'descRl'");
    target.descRl = finder.castView(view, R.id.desc_rl, "field 'descRl'");
  }

  /**
   * Clears every bound field; a later tap makes descRl throw a NullPointerException, which
   * SunRevenueFragment's tap handler catches.
   */
  @Override public void unbind(T target) {
    target.sunRevenuePager = null;
    target.headIconSdv = null;
    target.nicknameTv = null;
    target.timeTv = null;
    target.descTv = null;
    target.descRl = null;
  }
}
