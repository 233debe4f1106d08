/*
 * Wires AgentTaskValidListFragment's list, reloadable frame and swipe layout to their views by id,
 * and drops all three in unbind. Each lookup uses findRequiredView, so a layout without one of
 * these ids fails during bind instead of leaving a field null. The list is found under
 * R.id.swipe_target.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class AgentTaskValidListFragment$$ViewBinder<T extends com.fenterel.totoro.fragment.agent.AgentTaskValidListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rycList'");
    target.rycList = finder.castView(view, R.id.swipe_target, "field 'rycList'");
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.rycList = null;
    target.reloadableFrameLayout = null;
    target.swipeRefreshLayout = null;
  }
}
