/*
 * Static entry points that act on an update-check result: they record a version to ignore, start a
 * download of the full package or of a patch, and pass a finished package file to the system
 * installer. handleUpdateAction dispatches on a dialog action code and then notifies
 * dialogButtonListener if one is set. All state lives in static fields shared by every caller,
 * including one downloader instance reused for each download.
 */
package com.fenterel.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.c;

import java.io.File;

public class UpdateHelper {
    private static c downloader = new c();
    private static UmengDownloadListener downloadListener = null;

    private static boolean enabled = false;
    private static UmengUpdateListener updateListener = null;
    private static String tag = UpdateHelper.class.getName();
    private static UmengDialogButtonListener dialogButtonListener = null;

    public static void setAppkey(String appkey) {
        com.umeng.update.UpdateConfig.setAppkey(appkey);
    }

    /**
     * Writes through the library's own UpdateConfig, not the UpdateConfig class in this package.
     */
    public static void ignoreUpdate(Context context, UpdateResponse response) {
        com.umeng.update.UpdateConfig.saveIgnoreMd5(context, response.new_md5);
    }


    /**
     * Codes other than 5 and 7 take no action here but still reach dialogButtonListener, which is
     * called after the action has run.
     */
    public static void handleUpdateAction(int action, Context context, UpdateResponse response, File file) {
        switch (action) {
            // update now
            case 5:
                handleDownloaded(context, response, file);
                break;
            // ignore this version
            case 7:
                ignoreUpdate(context,response);
                break;

        }
        if (dialogButtonListener != null){
            dialogButtonListener.onClick(action);
        }
    }

    /**
     * A null file means nothing has been downloaded yet, so a download starts; otherwise the
     * existing file is installed directly.
     */
    private static void handleDownloaded(Context context, UpdateResponse response, File file) {
        if (file == null) {
            startDownload(context, response);
        } else {
            installApk(context, file);
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity succeed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void startDownload(Context context, UpdateResponse response) {
        // download a patch against the installed apk when delta updates are available
        if ((response.delta) && (com.umeng.update.UpdateConfig.isDeltaUpdate()))
        {
            downloader.a(context, response.origin, response.new_md5, response.path, response.patch_md5, downloadListener);
            downloader.b();
            return;
        }
        // Otherwise fetch the full package from response.path, passing null for the patch fields.
        downloader.a(context, response.path, response.new_md5, null, null, downloadListener);
        downloader.c();
    }

}
