/*
 * Fills FollowWxActivity's five bound view fields from a layout and clears them again. bind looks
 * up each id with findRequiredView, whose quoted string names the field in the error raised when
 * that view is absent. castView then assigns the view to the field's declared type. unbind sets
 * every field back to null so the activity stops holding those views.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class FollowWxActivity$$ViewBinder<T extends com.fenterel.totoro.activity.FollowWxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_img, "field 'searchImg'");
    target.searchImg = finder.castView(view, R.id.search_img, "field 'searchImg'");
    view = finder.findRequiredView(source, R.id.qrcode_img, "field 'qrImg'");
    target.qrImg = finder.castView(view, R.id.qrcode_img, "field 'qrImg'");
    view = finder.findRequiredView(source, R.id.search_desc, "field 'searchDesc'");
    target.searchDesc = finder.castView(view, R.id.search_desc, "field 'searchDesc'");
    view = finder.findRequiredView(source, R.id.qrcode_desc, "field 'qrcodeDesc'");
    target.qrcodeDesc = finder.castView(view, R.id.qrcode_desc, "field 'qrcodeDesc'");
    view = finder.findRequiredView(source, R.id.btn_already_follow, "field 'btnAlready'");
    target.btnAlready = finder.castView(view, R.id.btn_already_follow, "field 'btnAlready'");
  }

  /**
   * Must mirror bind: a field added there needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.searchImg = null;
    target.qrImg = null;
    target.searchDesc = null;
    target.qrcodeDesc = null;
    target.btnAlready = null;
  }
}
