/*
 * Wires the seven child views of one goods-record list row into the row holder's fields and clears
 * them again on unbind. Every view is required, so a row layout missing any id fails during bind,
 * and the field is named in the message. castView then casts each found view to the type its field
 * declares.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class GoodsRecordsFragment$ViewHolder$$ViewBinder<T extends GoodsRecordsFragment.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.good_status_tv, "field 'goodStatusTv'");
    target.goodStatusTv = finder.castView(view, R.id.good_status_tv, "field 'goodStatusTv'");
    view = finder.findRequiredView(source, R.id.good_image_iv, "field 'goodImageIv'");
    target.goodImageIv = finder.castView(view, R.id.good_image_iv, "field 'goodImageIv'");
    view = finder.findRequiredView(source, R.id.good_name_tv, "field 'goodNameTv'");
    target.goodNameTv = finder.castView(view, R.id.good_name_tv, "field 'goodNameTv'");
    view = finder.findRequiredView(source, R.id.joined_times_tv, "field 'joinedTimesTv'");
    target.joinedTimesTv = finder.castView(view, R.id.joined_times_tv, "field 'joinedTimesTv'");
    view = finder.findRequiredView(source, R.id.good_option_ll, "field 'goodOptionLl'");
    target.goodOptionLl = finder.castView(view, R.id.good_option_ll, "field 'goodOptionLl'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    // tipsView is declared as a plain View, so the found view is stored without a cast.
    target.tipsView = view;
    view = finder.findRequiredView(source, R.id.joined_status_tv, "field 'joinedStatusTv'");
    target.joinedStatusTv = finder.castView(view, R.id.joined_status_tv, "field 'joinedStatusTv'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.goodStatusTv = null;
    target.goodImageIv = null;
    target.goodNameTv = null;
    target.joinedTimesTv = null;
    target.goodOptionLl = null;
    target.tipsView = null;
    target.joinedStatusTv = null;
  }
}
