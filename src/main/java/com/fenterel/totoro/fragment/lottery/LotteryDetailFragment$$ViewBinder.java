/*
 * Binds the lottery detail screen's code grid, lucky-code text and empty-state text to the
 * fragment's fields by resource id, and nulls them on unbind. All three lookups are required, so a
 * layout missing any id fails at bind time with the field named in the message.
 */
package com.fenterel.totoro.fragment.lottery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class LotteryDetailFragment$$ViewBinder<T extends LotteryDetailFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lottery_detail_rv, "field 'lotteryDetailRv'");
    target.lotteryDetailRv = finder.castView(view, R.id.lottery_detail_rv, "field 'lotteryDetailRv'");
    view = finder.findRequiredView(source, R.id.lucky_code_tv, "field 'luckyCodeTv'");
    target.luckyCodeTv = finder.castView(view, R.id.lucky_code_tv, "field 'luckyCodeTv'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override public void unbind(T target) {
    target.lotteryDetailRv = null;
    target.luckyCodeTv = null;
    target.noDataTv = null;
  }
}
