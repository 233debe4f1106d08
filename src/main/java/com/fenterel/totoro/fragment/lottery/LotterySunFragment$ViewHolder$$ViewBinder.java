/*
 * Fills the six view fields of a LotterySunFragment share-row holder from the row view it is
 * given, and nulls them again in unbind. The holder's constructor calls ButterKnife.bind, which
 * runs this binding, so the fields are set before the holder's own bind method fills them with
 * share data.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class LotterySunFragment$ViewHolder$$ViewBinder<T extends LotterySunFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks this ID, and castView throws if the view is
    // not the field's declared type; both use the quoted description in the message.
    view = finder.findRequiredView(source, R.id.header_icon_iv, "field 'headerIconIv'");
    target.headerIconIv = finder.castView(view, R.id.header_icon_iv, "field 'headerIconIv'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.good_name_tv, "field 'goodNameTv'");
    target.goodNameTv = finder.castView(view, R.id.good_name_tv, "field 'goodNameTv'");
    view = finder.findRequiredView(source, R.id.share_desc_tv, "field 'shareDescTv'");
    target.shareDescTv = finder.castView(view, R.id.share_desc_tv, "field 'shareDescTv'");
    // The image grid is a nested RecyclerView whose layout manager and adapter the holder sets
    // again for each row.
    view = finder.findRequiredView(source, R.id.share_image_rv, "field 'shareImageRv'");
    target.shareImageRv = finder.castView(view, R.id.share_image_rv, "field 'shareImageRv'");
  }

  @Override
  public void unbind(T target) {
    target.headerIconIv = null;
    target.userNameTv = null;
    target.timeTv = null;
    target.goodNameTv = null;
    target.shareDescTv = null;
    target.shareImageRv = null;
  }
}
