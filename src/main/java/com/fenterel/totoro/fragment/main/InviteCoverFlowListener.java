/*
 * Adapts CoverFlowView's listener interface to one InviteFragment; it is built only through the
 * static factory because the constructor is private.
 */
package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.ui.CoverFlowView;

/**
 * Forwards cover-flow clicks, by position, to InviteFragment.openFullScreen.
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
    // The clicked view is ignored; only its position reaches the fragment.
    fragment.openFullScreen(position);
  }
}
