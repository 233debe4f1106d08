/*
 * Wires WithdrawFragment to its inflated layout. bind looks up six required views by id and casts
 * each one into the matching field of the target. It then attaches click listeners to the withdraw
 * button and the red-packet container, building each listener with this binder and the target.
 * unbind nulls those six fields again, so bind must run before the fields are read.
 */
package com.fenterel.totoro.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ButterKnife.ViewBinder<T> {
  static {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when source lacks the id, so a layout
    // missing any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.withdraw_history, "field 'withdrawHistory'");
    target.withdrawHistory = finder.castView(view, R.id.withdraw_history, "field 'withdrawHistory'");
    view = finder.findRequiredView(source, R.id.income_detail, "field 'incomeDetail'");
    target.incomeDetail = finder.castView(view, R.id.income_detail, "field 'incomeDetail'");
    view = finder.findRequiredView(source, R.id.withdraw_money, "field 'withdrawAmount'");
    target.withdrawAmount = finder.castView(view, R.id.withdraw_money, "field 'withdrawAmount'");
    view = finder.findRequiredView(source, R.id.radio_groups, "field 'radioGroups'");
    target.radioGroups = finder.castView(view, R.id.radio_groups, "field 'radioGroups'");
    view = finder.findRequiredView(source, R.id.red_packet_count, "field 'redPacketCount'");
    target.redPacketCount = finder.castView(view, R.id.red_packet_count, "field 'redPacketCount'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    view.setOnClickListener(
      new WithdrawButtonListener(
        this, target));
    view = finder.findRequiredView(source, R.id.withdraw_red_packet_container, "method 'onClick'");
    view.setOnClickListener(
      new RedPacketContainerListener(
        this, target));
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.balance = null;
    target.withdrawHistory = null;
    target.incomeDetail = null;
    target.withdrawAmount = null;
    target.radioGroups = null;
    target.redPacketCount = null;
  }
}
