/*
 * Attaches FillInInfoFragment's five views from the inflated layout to its fields and sends
 * debounced clicks on the save button to the fragment's onClick. unbind clears the same fields.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenterel.totoro.R;

public class FillInInfoFragment$$ViewBinder<T extends FillInInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so a layout without any of these
    // views fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.winner_info_wsv, "field 'goodDetailWinningStatusView'");
    target.goodDetailWinningStatusView = finder.castView(view, R.id.winner_info_wsv, "field 'goodDetailWinningStatusView'");
    view = finder.findRequiredView(source, R.id.phone_num_edit, "field 'phoneNumEdit'");
    target.phoneNumEdit = finder.castView(view, R.id.phone_num_edit, "field 'phoneNumEdit'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.address_edit, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.address_edit, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.save_cvbv, "field 'saveCvbv' and method 'onClick'");
    target.saveCvbv = finder.castView(view, R.id.save_cvbv, "field 'saveCvbv'");
    // The listener goes on the same view that was cast into saveCvbv. DebouncingOnClickListener
    // drops clicks that arrive right after one it has just handled, so a quick burst of taps
    // starts only one save.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.goodDetailWinningStatusView = null;
    target.phoneNumEdit = null;
    target.nameEdit = null;
    target.addressEdit = null;
    target.saveCvbv = null;
  }
}
