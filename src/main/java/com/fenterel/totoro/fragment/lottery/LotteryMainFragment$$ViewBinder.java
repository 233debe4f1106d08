/*
 * Fills the four view fields of LotteryMainFragment from a layout and clears them again. bind
 * looks up each view by its id in the source and casts it to the field's type, passing a field
 * label that the finder puts in its error text; unbind nulls the same four fields so the fragment
 * no longer holds the views.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

public class LotteryMainFragment$$ViewBinder<T extends LotteryMainFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; a required lookup throws when its id is absent instead of
        // leaving the field null.
        View view;
        view = finder.findRequiredView(source, R.id.lottery_balance_tv, "field 'balanceTv'");
        target.balanceTv = (TextView) finder.castView(view, R.id.lottery_balance_tv, "field 'balanceTv'");

        view = finder.findRequiredView(source, R.id.lottery_user_id_tv, "field 'userIdTv'");
        target.userIdTv = (TextView) finder.castView(view, R.id.lottery_user_id_tv, "field 'userIdTv'");

        view = finder.findRequiredView(source, R.id.lottery_main_rv, "field 'mainRv'");
        target.mainRv = (HeaderFooterRecyclerView) finder.castView(view, R.id.lottery_main_rv, "field 'mainRv'");

        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'materialRefreshLayout'");
        target.materialRefreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'materialRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields set in bind, so a field added there needs a matching line
        // here.
        target.balanceTv = null;
        target.userIdTv = null;
        target.mainRv = null;
        target.materialRefreshLayout = null;
    }
}
