/*
 * Opens the ad wall that matches a Channel value, and starts the ad-observer service when asked.
 * openAdWall records the entry with AnalyticsEvents first. It then either calls a WallLauncher
 * method directly or, for two channels, chains PermissionUtils requests through callbacks and
 * launches only after each request reports success. A channel with no case gets the downloading
 * dialog instead. startAdObserver does not touch the wall path and starts AdObserverService only
 * when AppManager reports it is not running.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenterel.appmanager.AppManager;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.service.AdObserverService;
import com.fenterel.totoro.ui.widget.ColorDialog;

public class AdWallUtil {

    public static void openAdWall(final Activity activity, Channel channel) {
        // A null activity or channel returns before the analytics call, so nothing is recorded.
        if (activity == null || channel == null) {
            return;
        }
        // This is recorded before any permission prompt, so the entry counts even when the user
        // refuses and no wall opens.
        AnalyticsEvents.onEnterAppWall(activity, channel);
        switch (channel) {
            case WAN_DOU_JIA_WALL:
                // The wall opens only if the usage-stats request reports true; a false result ends
                // the flow silently.
                PermissionUtils.requestUsageStatsPermission(activity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            WallLauncher.showAdWall(activity);
                        }
                    }
                });
                break;
            case BAI_DU_WALL:
                PermissionUtils.requestUsageStatsPermission(activity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // This is asked only after usage stats was granted, so both
                            // permissions must succeed, in this order.
                            PermissionUtils.requestWriteSettingsPermission(activity, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        WallLauncher.showAppUnionWall((Context) activity);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case YOU_MI_WALL:
                WallLauncher.showOfferWall((Context) activity);
                break;
            case DIAN_LE_WALL:
                WallLauncher.showDevOffers(activity);
                break;
            case DUO_MOB_WALL:
                WallLauncher.showDowWall(activity);
                break;
            case WAN_PU_WALL:
                WallLauncher.showAppConnectOffers((Context) activity);
                break;
            case DIAN_CAI_WALL:
                WallLauncher.showDianCaiWall(activity);
                break;
            case BEI_DUO_WALL:
                WallLauncher.showBeiduoWall(activity);
                break;
            case GUO_MOB_WALL:
                WallLauncher.showIntegralWall(activity);
                break;
            case ZMOB_WALL:
                WallLauncher.showAdList(activity);
                break;
            case JXW_WALL:
                WallLauncher.showTooMeeWall(activity);
                break;
            // Any channel without its own case lands here and gets the downloading dialog rather
            // than a wall.
            default:
                DownloadingDialogs.showDownloadingDialog(activity, new ColorDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick4(ColorDialog dialog) {
                        // The button posts CLOSE_DIALOG instead of dismissing the dialog, so
                        // closing depends on a subscriber of that event.
                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                    }
                });
                break;
        }
    }

    public static void startAdObserver(Context context) {
        AppManager appmanager = AppManager.getInstance(context);
        // Checking first avoids sending another start command to a service that is already up.
        boolean isRunning = appmanager.isServiceRunning(AdObserverService.class);
        if (!isRunning) {
            Intent intent = new Intent(context, AdObserverService.class);
            context.startService(intent);
        }
    }
}
