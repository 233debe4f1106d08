/*
 * Starts image selection from a support Fragment in one of three ways, chosen by type. Type 2
 * shows a dialog whose two buttons lead to the camera screen or the album, type 3 opens the Album
 * multi-select picker, and type 4 opens CameraActivity_. Every path uses request code 10002, and
 * the album paths return their picks through the given Action. On API 23 and up the camera
 * permission is checked before the type switch, so even album-only requests stop at a permission
 * dialog until it is granted.
 */
package com.fenterel.totoro.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.CameraActivity_;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class ImageChooser {

    public static void chooseImage(final Fragment fragment, int type, Action<ArrayList<AlbumFile>> action, int count, Component.ExtPro extPro) {
        // The angle stays 0 unless extPro exists and isConfig accepts its image_angle.
        int imageAngle = 0;
        if (extPro != null && extPro.isConfig(extPro.image_angle)) {
            imageAngle = extPro.image_angle;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialog permissionDialog = new PermissionDialog(fragment.getActivity());
                permissionDialog.setPermissions(new String[]{Manifest.permission.CAMERA}).setTips(R.string.permission_camera_tips).request();
                // Returns without picking anything; the caller has to invoke chooseImage again
                // once the permission is granted.
                return;
            }
        }
        // Any type other than 2, 3 or 4 does nothing.
        switch (type) {
            case 2:
                AlertDialog todoaiDialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.upload_image)).create();
                // Buttons are attached before show so they are present when the dialog opens.
                showChoiceDialog(fragment, todoaiDialog, imageAngle, action, count, extPro);
                todoaiDialog.show();
                break;
            case 3:
                //相册
                Album.album(fragment).multipleChoice().camera(false).requestCode(10002).selectCount(count).columnCount(4).onResult(action).start();
                break;
            case 4:
                //拍照
                CameraActivity_.builderFor(fragment).angle(imageAngle).maxCount(count).extPro(extPro).startForResult(10002);
                break;
        }

    }

    private static void showChoiceDialog(final Fragment fragment, AlertDialog todoaiDialog, int imageAngle, Action<ArrayList<AlbumFile>> action, int count, Component.ExtPro extPro) {
        setTakePhotoButton(fragment, todoaiDialog, imageAngle, count, extPro);
        setChoiceButton(fragment, todoaiDialog, action, count);
    }

    private static void setTakePhotoButton(final Fragment fragment, AlertDialog todoaiDialog, final int imageAngle, final int count, final Component.ExtPro extPro) {
        // setButton fills the positive slot and setButton2 the negative one, so take-photo and
        // album sit on separate buttons.
        todoaiDialog.setButton(fragment.getString(R.string.take_photo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CameraActivity_.builderFor(fragment).angle(imageAngle).maxCount(count).extPro(extPro).startForResult(10002);
                dialog.dismiss();
            }
        });
    }

    private static void setChoiceButton(final Fragment fragment, AlertDialog todoaiDialog, final Action<ArrayList<AlbumFile>> action, final int count) {
        todoaiDialog.setButton2(fragment.getString(R.string.choice_image), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int wh) {
                try {
                    //相册
                    Album.album(fragment)
                            .multipleChoice()
                            .camera(false)
                            .requestCode(10002)
                            .selectCount(count)
                            .columnCount(4)
                            .onResult(action)
                            .start();
                } catch (ActivityNotFoundException e) {
                    // A missing picker activity is only logged, and the dialog is still dismissed
                    // below.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }
}
