/*
 * Checks and requests two special Android permissions that are granted from system settings
 * screens. For usage access, hasAppOp and isActivityIntentAvailable feed
 * needsUsageStatsPermission. requestUsageStatsPermission calls it before and after sending the
 * user to the settings page through a two-step TipDialog, and reports the outcome to a
 * PermissionCallback. The static usageAccessFailed flag links openUsageAccessSettings to that
 * check: once the settings page fails to open, usage access is no longer requested. Write-settings
 * access is checked with Settings.System.canWrite, and when it is missing the matching settings
 * page is opened.
 */
package com.fenterel.totoro.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.widget.TipDialog;

import java.util.List;

public class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Shared across the process, and nothing in this class resets it. openUsageAccessSettings sets
     * it when starting the settings activity throws. After that, needsUsageStatsPermission returns
     * false and requests report granted.
     */
    public static boolean usageAccessFailed = false;

    /**
     * Returns true only when all of these hold: the device runs Lollipop or later, the app op is
     * not allowed, a usage-access settings page resolves, and opening that page has not failed
     * before.
     */
    public static boolean needsUsageStatsPermission(Context context) {
        // android 5.0以下, 不需要权限
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) return false;
        // 权限已被授予
        if (hasAppOp(AppOpsManager.OPSTR_GET_USAGE_STATS, context)) return false;
        // 不存在设置授权页, 不知道是什么手机, 就放行吧
        if (!isActivityIntentAvailable(context, Settings.ACTION_USAGE_ACCESS_SETTINGS)) return false;
        // 无法打开访问授权页
        return !usageAccessFailed;
    }

    /**
     * 检查应用是否有指定的系统权限
     * @param op    指定的系统权限
     * @return true 如果已被授权
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasAppOp(String op, Context context) {
        // Stays false when the package lookup fails or checkOpNoThrow throws, so errors read as
        // not granted. Only MODE_ALLOWED counts, so MODE_DEFAULT and MODE_IGNORED also give false.
        boolean hasPermission = false;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return hasPermission;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int mode = appOpsManager.checkOpNoThrow(op, applicationInfo.uid, applicationInfo.packageName);
            hasPermission = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Throwable ignore) {
        }
        return hasPermission;
    }

    public static void requestUsageStatsPermission(final Context context, final PermissionCallback callback) {
        // Without a callback there is nothing to report to, so no dialog is shown.
        if (null == callback) {
            return;
        }

        // When the permission is already granted or cannot be requested, it is reported as granted
        // at once, without a dialog.
        if (!needsUsageStatsPermission(context)) {
            callback.onResult(true);
            return;
        }

        // One dialog serves both steps. The first affirm press opens settings and swaps the button
        // to the check action. The second press dismisses the dialog and checks again.
        final TipDialog tipDialog = new TipDialog(context);
        tipDialog.setDialogTitle(context.getString(R.string.usage_stats_guide_title))
                .setCustomLayout(R.layout.view_usage_stats_dialog_content)
                .setButtonColor(context.getResources().getColor(R.color.colorPrimary))
                .setAffirmButtonRes(R.string.usage_stats_set_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        openUsageAccessSettings(context);
                        // Replacing the listener here is what makes the second press verify the
                        // grant instead of opening settings again.
                        tipDialog.setAffirmButtonRes(R.string.usage_stats_check_action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // If the re-check still needs the permission, the failure toast is
                                // shown and false is reported.
                                if (!needsUsageStatsPermission(context)) {
                                    callback.onResult(true);
                                } else {
                                    Toast.makeText(context, R.string.usage_stats_check_action_failed, Toast.LENGTH_LONG).show();
                                    callback.onResult(false);
                                }
                            }
                        });
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the dialog, at either step, counts as a refusal.
                        Toast.makeText(context, R.string.usage_stats_check_action_failed, Toast.LENGTH_LONG).show();
                        callback.onResult(false);
                    }
                });

        tipDialog.show();
    }

    public static void requestWriteSettingsPermission(Context context, PermissionCallback callback) {
        // Android 6.0以上，需要动态检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // The context may not be an Activity, so the page is started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ToastUtils.showMessage("请允许权限");
            callback.onResult(false);
        } else {
            callback.onResult(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            //noinspection all
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // An Activity context keeps the page in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable ignore) {
            // Any Throwable from the start is remembered here, so usage access stops being
            // requested for the rest of the process.
            usageAccessFailed = true;
        }
    }

    public static boolean isActivityIntentAvailable(Context context, String action) {
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !resolveInfoList.isEmpty();
    }
}
