/*
 * Binds and unbinds the four view fields of an FAQ row for ButterKnife. bind looks up each id
 * under source as a required view, and a missing id fails with a message naming the quoted field.
 * It casts the view to the field's type. unbind sets all four fields to null.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class FAQDetailFragment$FAQViewHolder$$ViewBinder<T extends FAQDetailFragment.FAQViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.faqTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.fragment_help_faq_title_tv, "field 'faqTitleTV'"), R.id.fragment_help_faq_title_tv, "field 'faqTitleTV'");
    target.faqDescTV = finder.castView((View) finder.findRequiredView(source, R.id.fragment_help_faq_desc_tv, "field 'faqDescTV'"), R.id.fragment_help_faq_desc_tv, "field 'faqDescTV'");
    target.faqStatusIV = finder.castView((View) finder.findRequiredView(source, R.id.fragment_help_faq_status_iv, "field 'faqStatusIV'"), R.id.fragment_help_faq_status_iv, "field 'faqStatusIV'");
    // faqTitleLayout is declared as a plain View, so it is assigned without castView.
    target.faqTitleLayout = (View) finder.findRequiredView(source, R.id.fragment_help_faq_item_title_layout, "field 'faqTitleLayout'");
  }

  @Override public void unbind(T target) {
    target.faqTitleTV = null;
    target.faqDescTV = null;
    target.faqStatusIV = null;
    target.faqTitleLayout = null;
  }
}
