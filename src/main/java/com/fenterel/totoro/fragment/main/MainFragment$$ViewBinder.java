/*
 * Connects MainFragment's recyclerView field to the view with id recycler_view. bind looks it up
 * as a required view, which fails with the field description when it is absent, and unbind sets
 * the field back to null.
 */
package com.fenterel.totoro.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  static{if(Boolean.FALSE){System.out.println(Hack.class);}}
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
