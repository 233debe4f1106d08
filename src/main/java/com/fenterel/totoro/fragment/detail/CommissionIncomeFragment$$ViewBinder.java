/*
 * Connects CommissionIncomeFragment's list and reloadable frame layout fields to its layout. bind
 * looks up each view by id with findRequiredView, which fails with the quoted field description
 * when the id is absent, and casts it to the field's type. unbind nulls both fields again.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;

public class CommissionIncomeFragment$$ViewBinder<T extends CommissionIncomeFragment> implements ButterKnife.ViewBinder<T> {
  static{if(Boolean.FALSE)System.out.println(Hack.class);};  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_container, "field 'rycList'");
    target.rycList = finder.castView(view, R.id.recycler_container, "field 'rycList'");
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.rycList = null;
    target.reloadableFrameLayout = null;
  }
}
