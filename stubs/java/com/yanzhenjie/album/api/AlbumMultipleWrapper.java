// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to selectCount images with the system picker (ACTION_GET_CONTENT). Each picked image is
 * copied into the app's cache folder ("album"), with a ".png" or ".jpg" name after its MIME type;
 * the Action gets the copies. Nothing is reported when the user cancels. The system picker has no
 * camera entry and no grid setting, so camera(boolean) and columnCount(int) change nothing.
 */
public class AlbumMultipleWrapper {

    private final Context context;
    private int requestCode = 1;
    private int selectCount = Integer.MAX_VALUE;
    private Action<ArrayList<AlbumFile>> result;

    public AlbumMultipleWrapper(Context context) {
        this.context = context;
    }

    public AlbumMultipleWrapper camera(boolean hasCamera) {
        return this;
    }

    public AlbumMultipleWrapper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AlbumMultipleWrapper selectCount(int count) {
        this.selectCount = count;
        return this;
    }

    public AlbumMultipleWrapper columnCount(int count) {
        return this;
    }

    public AlbumMultipleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return this;
    }

    /**
     * Opens the picker. Throws ActivityNotFoundException when no app can pick images.
     */
    public void start() {
        Activity activity = ResultFragment.activityOf(context);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1);
        final int code = requestCode;
        final int max = selectCount;
        final Action<ArrayList<AlbumFile>> action = result;
        ResultFragment.start(activity, intent, code, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int k = 0; k < clip.getItemCount(); k++) {
                    uris.add(clip.getItemAt(k).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            Context appContext = activity.getApplicationContext();
            ResultFragment.inBackground(() -> {
                ArrayList<AlbumFile> files = new ArrayList<>();
                for (Uri uri : uris) {
                    if (files.size() >= max) {
                        break;
                    }
                    try {
                        File file = ResultFragment.copyToCache(appContext, uri);
                        files.add(new AlbumFile(file.getAbsolutePath()));
                    } catch (IOException | RuntimeException e) {
                        // an unreadable item is left out
                    }
                }
                return files;
            }, files -> {
                if (action != null) {
                    action.onAction(code, files);
                }
            });
        });
    }
}
