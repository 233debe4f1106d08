/*
 * Fills the ViewHolder's four fields from the item view by id, and clears them again on unbind.
 * findRequiredView throws when an id is missing; the description string names the target field in
 * that error.
 */
package com.fenterel.totoro.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenterel.totoro.R;

public class RecyclerViewAdapter$ViewHolder$$ViewBinder<T extends RecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.item_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.item_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.item_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.item_arrow, "field 'imgArrow'");
    target.imgArrow = finder.castView(view, R.id.item_arrow, "field 'imgArrow'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.item_divider, "field 'itemLinear'");
    target.itemLinear = view;
  }

  /**
   * Nulls every bound field so the holder no longer refers to the item's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.imgArrow = null;
    target.itemLinear = null;
  }
}
