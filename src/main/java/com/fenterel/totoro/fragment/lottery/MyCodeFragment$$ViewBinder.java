/*
 * Fills MyCodeFragment's item image, item name, joined-count text and code grid fields from its
 * layout, and nulls them in unbind. Each view is required, so a missing ID or a view of another
 * type throws an error naming the quoted field.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class MyCodeFragment$$ViewBinder<T extends MyCodeFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.good_image_iv, "field 'goodImageIv'");
    target.goodImageIv = finder.castView(view, R.id.good_image_iv, "field 'goodImageIv'");
    view = finder.findRequiredView(source, R.id.good_name_tv, "field 'goodNameTv'");
    target.goodNameTv = finder.castView(view, R.id.good_name_tv, "field 'goodNameTv'");
    view = finder.findRequiredView(source, R.id.joined_times_tv, "field 'joinedTimesTv'");
    target.joinedTimesTv = finder.castView(view, R.id.joined_times_tv, "field 'joinedTimesTv'");
    view = finder.findRequiredView(source, R.id.mine_code_rv, "field 'mineCodeRv'");
    target.mineCodeRv = finder.castView(view, R.id.mine_code_rv, "field 'mineCodeRv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these lets the fragment drop its references to a layout that has been torn down.
    target.goodImageIv = null;
    target.goodNameTv = null;
    target.joinedTimesTv = null;
    target.mineCodeRv = null;
  }
}
