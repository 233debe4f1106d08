/*
 * Tells the media scanner about a saved image so the media store picks it up, and can ask the user
 * whether to open it. A null file means the save failed, and then only a failure toast is shown.
 */
package com.fenterel.totoro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaScannerConnection;

import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.ui.util.DialogUtils;

import java.io.File;

/**
 * 保存照片
 */
public class SavePhotoUtil {

    /**
     * 通知媒体库扫描已保存的图片并显示弹出框
     */
    public static void scanSavedImage(File file, Context context) {
        scanSavedImageWithDialog(file, context, true);
    }


    /**
     * 通知媒体库扫描已保存的图片, 可选显示弹出框
     *
     * @param file        文件
     * @param context     上下文
     * @param showDialog  是否显示弹出框
     */
    public static void scanSavedImageWithDialog(File file, Context context, boolean showDialog) {
        if (file != null) {
            // Null MIME types let the scanner infer the type from the file. No completion callback
            // is used, so the dialog may appear before scanning ends.
            MediaScannerConnection.scanFile(context, new String[]{
                    file.getAbsolutePath()
            }, null, null);
            if (showDialog){
                showSaveSuccessDialog(context, file.getPath());
            }
        } else {
            ToastUtils.showToast(context.getResources().getString(R.string.save_image_fail));
        }
    }

    /**
     * The positive button opens the saved image at path, and the negative button only closes the
     * dialog.
     */
    public static void showSaveSuccessDialog(final Context context, final String path) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.save_image_success)
                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DeviceInfo.openImage(context, path);
                    }
                })
                .setNegativeButton(R.string.temporarily, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        DialogUtils.show(dialog);
        // AlertDialog creates its buttons when it is shown, so the colours are set after the show
        // call. Before that, getButton would return null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
}
