/*
 * Looks up the required my_code_rv view in the source, stores it in LotterySuccessFragment's
 * myCodeRv, and unbind sets that field back to null.
 */
package com.fenterel.totoro.fragment.lottery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class LotterySuccessFragment$$ViewBinder<T extends LotterySuccessFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is missing, the required lookup throws with the field label in its message.
        view = finder.findRequiredView(source, R.id.my_code_rv, "field 'myCodeRv'");
        target.myCodeRv = (RecyclerView) finder.castView(view, R.id.my_code_rv, "field 'myCodeRv'");
    }

    @Override
    public void unbind(T target) {
        target.myCodeRv = null;
    }
}
