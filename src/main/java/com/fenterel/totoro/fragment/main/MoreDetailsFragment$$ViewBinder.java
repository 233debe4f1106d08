/*
 * Connects MoreDetailsFragment's contentView field to the LinearLayout with id
 * more_details_container. bind fails with the field description when the view is absent, and
 * unbind sets the field back to null.
 */
package com.fenterel.totoro.fragment.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;

public class MoreDetailsFragment$$ViewBinder<T extends MoreDetailsFragment> implements ButterKnife.ViewBinder<T> {
  static{if(Boolean.FALSE){System.out.println(Hack.class);}}
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.contentView = finder.castView((View)finder.findRequiredView(source, R.id.more_details_container, "field 'contentView'"), R.id.more_details_container, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    target.contentView = null;
  }
}
