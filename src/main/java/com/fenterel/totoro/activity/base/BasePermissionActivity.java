/*
 * Handles runtime-permission outcomes for subclasses through a PermissionDialog2 whose tip text
 * comes from the subclass's getRationaleMessage. When a rationale is requested, the dialog's
 * button retries the request. When any result in onRequestPermissionsResult is not granted, a
 * fresh dialog is built whose button opens this app's system settings page. Both paths keep their
 * dialog in the same field, so the settings dialog replaces the rationale one.
 */
package com.fenterel.totoro.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.canelmas.let.DeniedPermission;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.widget.PermissionDialog2;
import com.fenterel.ui.util.DialogUtils;

import java.util.List;

public abstract class BasePermissionActivity extends BaseAnnoActovity implements RuntimePermissionListener {
    /**
     * Built lazily by the rationale path and reused there, but replaced outright by each
     * showSettingsDialog call.
     */
    private PermissionDialog2 permissionDialog;

    @Override
    public void onShowPermissionRationale(List<String> permissionList, final RuntimePermissionRequest request) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog2(this);
            permissionDialog.setTitle(getString(R.string.request_permission_title)).setTips(getRationaleMessage());
            permissionDialog.setCancelable(false);
        }
        // The listener is set on every call, not just on creation, so the button retries the
        // request passed in this time rather than an earlier one.
        permissionDialog.setOptionListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.retry();
                DialogUtils.dismiss(permissionDialog);
            }
        });

        DialogUtils.show(permissionDialog);
    }

    public abstract String getRationaleMessage();

    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissionList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // At most one dialog per callback: the loop stops at the first non-granted entry, and an
        // empty grantResults array shows nothing.
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialog();
                break;
            }
        }
    }

    public void showSettingsDialog() {

        permissionDialog = new PermissionDialog2(this);
        permissionDialog.setTitle(getString(R.string.request_permission_title)).setTips(getRationaleMessage());
        permissionDialog.setCancelable(false);
        permissionDialog.setOptionListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismiss(permissionDialog);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the settings screen at this app's own details page.
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        DialogUtils.show(permissionDialog);
    }

}
