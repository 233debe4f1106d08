/*
 * Finds the three views SubmitAgentFragment needs by resource id in the given source, casts them
 * to the field types and stores them on the target. It clears them again on unbind. Each lookup is
 * required, so a missing or wrongly typed view throws an exception naming the field.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class SubmitAgentFragment$$ViewBinder<T extends com.fenterel.totoro.fragment.agent.SubmitAgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit_rv, "field 'submitRv'");
    target.submitRv = finder.castView(view, R.id.submit_rv, "field 'submitRv'");
    view = finder.findRequiredView(source, R.id.reload_frame_layout, "field 'reloadFrameLayout'");
    target.reloadFrameLayout = finder.castView(view, R.id.reload_frame_layout, "field 'reloadFrameLayout'");
    view = finder.findRequiredView(source, R.id.full_step_image_iv, "field 'fullStepImageIv'");
    target.fullStepImageIv = finder.castView(view, R.id.full_step_image_iv, "field 'fullStepImageIv'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, all three view fields are null. Code running later must not use them.
    target.submitRv = null;
    target.reloadFrameLayout = null;
    target.fullStepImageIv = null;
  }
}
