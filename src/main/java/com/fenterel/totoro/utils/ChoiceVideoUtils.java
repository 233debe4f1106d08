/*
 * Starts video recording or selection from a Fragment, checks a returned video against a
 * component's limits, and opens video URLs for playback. chooseVideo first requires camera and
 * microphone permission. It then opens the recording screen, the system content picker or a dialog
 * offering both, depending on the component type. Every launch uses request code 10000, so the
 * fragment's onActivityResult receives recorded and picked videos under the same code.
 * validateVideo relies on setQualityLimits rewriting the static qualityWidth and qualityHeight
 * fields at the start of each call, so those fields describe only the most recent validation.
 */
package com.fenterel.totoro.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.MediaVideoActivity_;
import com.fenterel.totoro.activity.agent.VideoPlayerActivity_;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.tencent.smtt.sdk.TbsVideo;

public class ChoiceVideoUtils {


    /**
     * Minimum resolution for the current check, as decimal strings; both empty means no resolution
     * limit applies.
     */
    private static String qualityWidth;
    private static String qualityHeight;

    /**
     * isUnfold is handed to the recording screen through withDesc.
     */
    public static void chooseVideo(final Fragment fragment, Component item, String isUnfold) {
        // Recording needs camera and microphone; ask for whichever is missing and stop here.
        int checkSelfPermission;
        // Below API 23 permissions are granted at install, so the runtime check applies only from
        // 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((checkSelfPermission = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
            // checkSelfPermission holds the camera result, because the condition above evaluates
            // the camera check first. Both missing gives one combined request; otherwise only the
            // missing permission is requested, each with its own message.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                new PermissionDialog(fragment.getActivity())
                        .setPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                        .setMessage(R.string.video_no_permission).show();
            } else if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                new PermissionDialog(fragment.getActivity())
                        .setPermissions(new String[]{Manifest.permission.CAMERA}).setMessage(R.string.permission_camera_tips).show();
            } else if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                new PermissionDialog(fragment.getActivity())
                        .setPermissions(new String[]{Manifest.permission.RECORD_AUDIO}).setMessage(R.string.audio_no_permission).show();
            }
            // Nothing is launched on this call; the user has to start again after granting.
            return;
        }
        // Type 11 goes straight to recording and type 10 straight to picking; any other type lets
        // the user choose in a dialog.
        switch (item.type) {
            case 11:
                MediaVideoActivity_.createBuilder(fragment).extPro(item.ext_pro).withDesc(isUnfold).startForResult(10000);
                break;
            case 10:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                fragment.startActivityForResult(intent, 10000);
                break;
            default:
                AlertDialog alertDialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.upload_video)).create();
                setupDialogButtons(item.ext_pro, fragment, alertDialog, isUnfold);
                alertDialog.show();
                break;
        }

    }

    /**
     * Record goes on the positive button and choose on the negative one, through the legacy
     * setButton and setButton2 methods.
     */
    private static void setupDialogButtons(Component.ExtPro ext_pro, Fragment fragment, AlertDialog alertDialog, String isUnfold) {
        addRecordButton(ext_pro, fragment, alertDialog, isUnfold);
        addChoiceButton(fragment, alertDialog);
    }

    private static void addRecordButton(Component.ExtPro ext_pro, Fragment fragment, AlertDialog alertDialog, String isUnfold) {
        final String recordButtonName = fragment.getString(R.string.record_video);
        alertDialog.setButton(recordButtonName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same launch as type 11 in chooseVideo, so the result arrives under the same
                // request code.
                MediaVideoActivity_.createBuilder(fragment).extPro(ext_pro).withDesc(isUnfold)
                        .startForResult(10000);
                dialog.dismiss();
            }
        });
    }

    private static void addChoiceButton(Fragment fragment, AlertDialog alertDialog) {
        final String choiceButtonName = fragment.getString(R.string.choice_video);
        alertDialog.setButton2(choiceButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                fragment.startActivityForResult(intent, 10000);
                dialog.dismiss();
            }
        });
    }


    /**
     * URLs ending exactly in .mp4, .3gp or .wmv play in the in-app player. Any other non-empty URL
     * goes to TbsVideo, for example one ending in .m3u8 or one with a query string after .mp4. A
     * null or empty URL shows an invalid-link toast.
     */
    public static void playOrOpenVideo(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".wmv")) {
                VideoPlayerActivity_.intentBuilder(context).url(url).start();
            } else {
                TbsVideo.openVideo(context, url);
            }
        } else {
            ToastUtils.show(R.string.video_link_is_invalid);
        }
    }

    /**
     * Returns false with a toast when the video is too short or its resolution is below the
     * quality limit, true otherwise. Once a limit applies, width and height must be decimal
     * integer strings, or Integer.valueOf throws NumberFormatException.
     */
    public static boolean validateVideo(Context context, Component.ExtPro extPro, String width, String height, long duration) {
        boolean isValidate = true;
        setQualityLimits(extPro.video_quality);
        // video_min_time is in milliseconds and shown divided by 1000; for example, a limit of
        // 5000 with a duration of 3200 fails and the toast shows 5.
        if (extPro.video_min_time > duration) {
            ToastUtils.show(context.getString(R.string.record_video_miss_min_time, extPro.video_min_time / 1000, context.getString(R.string.submit_audio_time_unit)));
            return false;
        }
        if (!TextUtils.isEmpty(qualityWidth) && !TextUtils.isEmpty(qualityHeight)) {
            // The four comparisons reject a video only when both its sides are below the smaller
            // limit side, so orientation does not matter. With 1280x720, 640x480 fails, while
            // 1000x600 and 600x1000 pass because 1000 is not below 720.
            if (Integer.valueOf(width) < Integer.valueOf(qualityWidth) && Integer.valueOf(height) < Integer.valueOf(qualityHeight) &&
                    Integer.valueOf(height) < Integer.valueOf(qualityWidth) && Integer.valueOf(width) < Integer.valueOf(qualityHeight)) {
                isValidate = false;
                ToastUtils.show(context.getString(R.string.not_quality_string, qualityWidth, qualityHeight));
            }
        }
        return isValidate;
    }

    /**
     * Levels 2 to 8 each set a fixed minimum size. Any other level, including 0 and 1, empties
     * both strings, so validateVideo then checks only duration.
     */
    private static void setQualityLimits(int quality) {
        switch (quality) {
            case 2:
                qualityWidth = "176";
                qualityHeight = "144";
                break;
            case 3:
                qualityWidth = "352";
                qualityHeight = "288";
                break;
            case 4:
                qualityWidth = "720";
                qualityHeight = "480";
                break;
            case 5:
                qualityWidth = "1280";
                qualityHeight = "720";
                break;
            case 6:
                qualityWidth = "1920";
                qualityHeight = "1080";
                break;
            case 7:
                qualityWidth = "320";
                qualityHeight = "240";
                break;
            case 8:
                qualityWidth = "3840";
                qualityHeight = "2160";
                break;
            default:
                qualityWidth = "";
                qualityHeight = "";
                break;
        }
    }
}
