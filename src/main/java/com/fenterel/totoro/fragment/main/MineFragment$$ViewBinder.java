/*
 * Wires a MineFragment to its inflated layout. bind looks up each view by its R.id in source,
 * stores nine of them in the fragment's fields, and gives every clickable view a debounced
 * listener. All of those listeners call the same target.onClick(View), so that one method must
 * tell the views apart. unbind clears the stored fields so the fragment no longer holds views from
 * a layout it has dropped.
 */
package com.fenterel.totoro.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup. Each listener attaches to whatever view was looked
    // up just before it, so each lookup and its listener must stay together in order.
    View view;
    // findRequiredView fails with the description text in its message if the id is absent from
    // source, so a layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.head_icon_sdv, "field 'headIconSdv'");
    // castView checks the view against the field's declared type, such as SimpleDraweeView for
    // headIconSdv, and fails with the same kind of message on a mismatch.
    target.headIconSdv = finder.castView(view, R.id.head_icon_sdv, "field 'headIconSdv'");
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = finder.castView(view, R.id.nickname_tv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    // This view is both stored and made clickable, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.red_packet_tv, "field 'redPacketTv' and method 'onClick'");
    target.redPacketTv = finder.castView(view, R.id.red_packet_tv, "field 'redPacketTv'");
    // DebouncingOnClickListener ignores a click that lands too soon after the last one, which
    // stops a fast double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged, so onClick sees R.id.red_packet_tv as the
        // view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.code_go_tv, "field 'codeGoTv'");
    target.codeGoTv = finder.castView(view, R.id.code_go_tv, "field 'codeGoTv'");
    view = finder.findRequiredView(source, R.id.unread_iv, "field 'unreadIv'");
    target.unreadIv = finder.castView(view, R.id.unread_iv, "field 'unreadIv'");
    view = finder.findRequiredView(source, R.id.coin_tv, "field 'coinTv' and method 'onClick'");
    target.coinTv = finder.castView(view, R.id.coin_tv, "field 'coinTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_iv, "field 'updateIv'");
    target.updateIv = finder.castView(view, R.id.update_iv, "field 'updateIv'");
    // From here on the views are only made clickable and are never stored. The fragment reaches
    // them only through the View handed to onClick.
    view = finder.findRequiredView(source, R.id.item_shopping_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_income_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_withdraw_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_strategy_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_help_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_review_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_agreement_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_vip_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_code_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine stored fields are cleared. The click listeners stay on the views, and the
    // click-only views had no field to clear.
    target.headIconSdv = null;
    target.nicknameTv = null;
    target.balanceTv = null;
    target.redPacketTv = null;
    target.versionTv = null;
    target.codeGoTv = null;
    target.unreadIv = null;
    target.coinTv = null;
    target.updateIv = null;
  }
}
