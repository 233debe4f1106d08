package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.ui.CoverFlowView;

/**
 * Forwards cover-flow selections, as position and view, to InviteFragment through its accessor.
 */
final class InviteCoverFlowListener implements CoverFlowView.CoverFlowListener {
  private final InviteFragment fragment;

  private InviteCoverFlowListener(InviteFragment fragment) {
    this.fragment = fragment;
  }

  public static CoverFlowView.CoverFlowListener create(InviteFragment fragment) {
    return new InviteCoverFlowListener(fragment);
  }

  @Override
  public void onItemSelected(int position, View view) {
    InviteFragment.access$4700(fragment, position, view);
  }
}
