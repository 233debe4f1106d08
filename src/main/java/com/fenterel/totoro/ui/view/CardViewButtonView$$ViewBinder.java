/*
 * Binds a CardViewButtonView's optionTv and optionCard fields to the views with ids option_tv and
 * option_card found in the source, and sets both back to null on unbind.
 */
package com.fenterel.totoro.ui.view;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class CardViewButtonView$$ViewBinder<T extends com.fenterel.totoro.ui.view.CardViewButtonView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the view is missing, and its message names the field that could
    // not be bound.
    view = finder.findRequiredView(source, R.id.option_tv, "field 'optionTv'");
    target.optionTv = finder.castView(view, R.id.option_tv, "field 'optionTv'");
    view = finder.findRequiredView(source, R.id.option_card, "field 'optionCard'");
    target.optionCard = finder.castView(view, R.id.option_card, "field 'optionCard'");
  }

  @Override
  public void unbind(T target) {
    target.optionTv = null;
    target.optionCard = null;
  }
}
