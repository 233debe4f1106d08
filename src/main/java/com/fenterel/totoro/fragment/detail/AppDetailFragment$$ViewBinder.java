/*
 * ButterKnife view binder for AppDetailFragment. bind looks up each view by its resource id in the
 * source and stores it, cast, into the matching package-visible field of the fragment, and unbind
 * nulls those same fields so the fragment holds no view references once its view is gone. The
 * fields bound here must stay in step with the @Bind annotations on the fragment, and bind must
 * run before any code reads the fields.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.AppPackageButton;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class AppDetailFragment$$ViewBinder<T extends AppDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView fails when the id is not found in the
   * source, and castView fails when the view's type does not match the field. Both use the quoted
   * description in their error message, so a layout without one of these ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the target field, rycScreenCutList, not the resource id
    // rycAppScreenCutList, so error messages point at the Java field.
    view = finder.findRequiredView(source, R.id.rycAppScreenCutList, "field 'rycScreenCutList'");
    target.rycScreenCutList = finder.castView(view, R.id.rycAppScreenCutList, "field 'rycScreenCutList'");
    view = finder.findRequiredView(source, R.id.app_package_button, "field 'appPackageButton'");
    target.appPackageButton = finder.castView(view, R.id.app_package_button, "field 'appPackageButton'");
    view = finder.findRequiredView(source, R.id.tvAppDesc, "field 'tvAppDesc'");
    target.tvAppDesc = finder.castView(view, R.id.tvAppDesc, "field 'tvAppDesc'");
    view = finder.findRequiredView(source, R.id.tvAppRate, "field 'tvAppRate'");
    target.tvAppRate = finder.castView(view, R.id.tvAppRate, "field 'tvAppRate'");
    view = finder.findRequiredView(source, R.id.tvTagLineDesc, "field 'tvTagLineDesc'");
    target.tvTagLineDesc = finder.castView(view, R.id.tvTagLineDesc, "field 'tvTagLineDesc'");
    view = finder.findRequiredView(source, R.id.tvAppInstallData, "field 'tvAppInstallData'");
    target.tvAppInstallData = finder.castView(view, R.id.tvAppInstallData, "field 'tvAppInstallData'");
    view = finder.findRequiredView(source, R.id.tvAppName, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tvAppName, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.imgAppIcon, "field 'imgAppIcon'");
    target.imgAppIcon = finder.castView(view, R.id.imgAppIcon, "field 'imgAppIcon'");
    view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
    target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
  }

  /**
   * Clears the same nine fields that bind sets, so a view that bind added must also be nulled
   * here.
   */
  @Override public void unbind(T target) {
    target.rycScreenCutList = null;
    target.appPackageButton = null;
    target.tvAppDesc = null;
    target.tvAppRate = null;
    target.tvTagLineDesc = null;
    target.tvAppInstallData = null;
    target.tvAppName = null;
    target.imgAppIcon = null;
    target.reloadableFrameLayout = null;
  }
}
