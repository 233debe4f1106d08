/*
 * Fills the four view fields of a MainActivity from its layout and clears them again. bind finds
 * each view by resource id in the source through the finder, and castView converts it to the
 * field's type. unbind sets the same four fields back to null.
 */
package com.fenterel.totoro.activity;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.ActiveView;
import com.fenterel.totoro.ui.view.RecommendNormalTaskView;
import com.fenterel.totoro.ui.view.RecommendTaskView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.recommendRtv = null;
    target.recommendNormalRtv = null;
    target.activeView = null;
    target.previewPv = null;
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // appears in that error, so a layout without any of these ids cannot be bound.
    target.recommendRtv = (RecommendTaskView) finder.castView(finder.findRequiredView(source, R.id.recommend_rtv, "field 'recommendRtv'"), R.id.recommend_rtv, "field 'recommendRtv'");
    target.recommendNormalRtv = (RecommendNormalTaskView) finder.castView(finder.findRequiredView(source, R.id.recommend_normal_rtv, "field 'recommendNormalRtv'"), R.id.recommend_normal_rtv, "field 'recommendNormalRtv'");
    target.activeView = (ActiveView) finder.castView(finder.findRequiredView(source, R.id.active_view, "field 'activeView'"), R.id.active_view, "field 'activeView'");
    target.previewPv = (PreviewPicturesView) finder.castView(finder.findRequiredView(source, R.id.preview_pv, "field 'previewPv'"), R.id.preview_pv, "field 'previewPv'");
  }
}
