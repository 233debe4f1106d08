/*
 * Assigns the eight view fields of ChannelWebActivity from a layout and clears them again. bind
 * looks each id up with findRequiredView, which fails with the quoted field description if the id
 * is absent, and castView then converts the view to the field's declared type. unbind nulls the
 * same fields so the activity stops holding its views.
 */
package com.fenterel.totoro.activity.area;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.tencent.smtt.sdk.WebView;

public class ChannelWebActivity$$ViewBinder<T extends ChannelWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and cast before the next one starts; the reused view local only holds the
   * current lookup, and source is the root the finder searches.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title_desc_ll, "field 'titleDescLl'");
    target.titleDescLl = finder.castView(view, R.id.title_desc_ll, "field 'titleDescLl'");
    view = finder.findRequiredView(source, R.id.title_desc_step_one_tv, "field 'descOneTv'");
    target.descOneTv = finder.castView(view, R.id.title_desc_step_one_tv, "field 'descOneTv'");
    view = finder.findRequiredView(source, R.id.title_desc_step_two_tv, "field 'descTwoTv'");
    target.descTwoTv = finder.castView(view, R.id.title_desc_step_two_tv, "field 'descTwoTv'");
    view = finder.findRequiredView(source, R.id.title_success_rl, "field 'titleSuccessRl'");
    target.titleSuccessRl = finder.castView(view, R.id.title_success_rl, "field 'titleSuccessRl'");
    view = finder.findRequiredView(source, R.id.title_desc_finish_tv, "field 'descFinishTv'");
    target.descFinishTv = finder.castView(view, R.id.title_desc_finish_tv, "field 'descFinishTv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.title_ll, "field 'titleLl'");
    target.titleLl = finder.castView(view, R.id.title_ll, "field 'titleLl'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.titleDescLl = null;
    target.descOneTv = null;
    target.descTwoTv = null;
    target.titleSuccessRl = null;
    target.descFinishTv = null;
    target.backIv = null;
    target.titleLl = null;
  }
}
