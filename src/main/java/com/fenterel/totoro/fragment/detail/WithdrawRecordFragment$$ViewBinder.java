/*
 * Binds WithdrawRecordFragment's record list and reloadable frame from a source view. bind looks
 * up each id with findRequiredView, which ButterKnife fails on when the view is missing, and casts
 * it to the field's type. unbind nulls both fields, so the fragment no longer holds those views.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class WithdrawRecordFragment$$ViewBinder<T extends WithdrawRecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rycWithdrawRecordList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rycWithdrawRecordList, "field 'rycWithdrawRecordList'"), R.id.rycWithdrawRecordList, "field 'rycWithdrawRecordList'");
        target.reloadableFrameLayout = (ReloadableFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'"), R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rycWithdrawRecordList = null;
        target.reloadableFrameLayout = null;
    }
}
