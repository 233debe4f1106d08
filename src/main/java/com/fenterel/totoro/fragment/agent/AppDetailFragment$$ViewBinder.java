/*
 * Connects AppDetailFragment to its layout by finding nine views by resource id inside the given
 * source, casting each to its field's type and storing it on the target. unbind later clears those
 * same nine fields. The fragment can only use its views between these two calls. Each lookup is
 * "required", so if a view is missing or has the wrong type, ButterKnife throws an exception that
 * names the field in the quoted description.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class AppDetailFragment$$ViewBinder<T extends com.fenterel.totoro.fragment.agent.AppDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // One local view variable is reused for every lookup. Each castView call gets the same id and
    // description as its findRequiredView call, so a failure names the right field.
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

  @Override
  public void unbind(T target) {
    // Clearing every field on unbind means the fragment no longer holds any views once they are
    // torn down. Any access after this sees null.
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
