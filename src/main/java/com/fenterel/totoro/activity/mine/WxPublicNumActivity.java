/*
 * Shows a QR code image, opens the WeChat launcher screen, and saves the shown image to external
 * storage. showQrCode loads wechatNumber into photoView. savePhoto then writes whatever photoView
 * currently draws. checkSavePermission either saves directly or shows the settings dialog when the
 * storage permission is missing on API 23 and up.
 */
package com.fenterel.totoro.activity.mine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.canelmas.let.AskPermission;
import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BasePermissionActivity;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.SavePhotoUtil;

import java.io.File;

public class WxPublicNumActivity extends BasePermissionActivity {


    TextView wechatNameView;
    ImageView photoView;

    String wechatNumber;

    String publicNumber;

    void closeActivity() {
        finish();
    }

    void openWeChat() {
        // The explicit component below can only be started when this package is installed, so the
        // missing case shows a hint instead.
        if (!AppQuery.isInstalled("com.tencent.mm", this)) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
        } else {
            Intent intent = new Intent();
            // An explicit launcher component with ACTION_MAIN and CATEGORY_LAUNCHER opens WeChat
            // at its main screen.
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }
    }

    void showQrCode() {
        // wechatNumber is passed as the image source to load, not displayed as text.
        GlideImageHelper.loadImage(this, wechatNumber, photoView);
    }

    void checkSavePermission() {
        if (SystemUtil.isSdkAtLeast(23)) {
            // From API 23 the storage permission is checked before saving; without it the
            // settings dialog is shown instead.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                savePhoto();
            } else {
                showSettingsDialog();
            }
        } else {
            savePhoto();
        }
    }

    @AskPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void savePhoto() {//保存图片
        String tempDir = "/sdcard/sds/";
        // With the drawing cache enabled, getDrawingCache returns a bitmap of what the view
        // currently shows. The QR image must already be loaded for the saved file to hold it.
        photoView.setDrawingCacheEnabled(true);
        Bitmap bitmap = photoView.getDrawingCache();
        // Hashing the millisecond timestamp gives a new name for saves made in different
        // milliseconds, so earlier files are kept.
        String md5Name = Md5Util.digest(System.currentTimeMillis() + "");//文件名取自当前时间
        File photoDisk = BitmapFileWriter.save(new File(tempDir), bitmap, md5Name);//保存到本地
        // The returned file is handed on to be scanned into the media store and reported in a
        // dialog.
        SavePhotoUtil.scanSavedImageWithDialog(photoDisk, this, true);
    }


    @Override
    public String getRationaleMessage() {
        // The rationale text shown when asking for the permissions is the publicNumber field.
        return publicNumber;
    }
}
