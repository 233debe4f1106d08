// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.yanzhenjie.album.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a photo with the system camera (ACTION_IMAGE_CAPTURE) and gives the Action the path of the
 * JPEG file in the app's cache folder ("album"). The camera writes the full picture there when the
 * app has a FileProvider that can share that folder; otherwise its thumbnail is saved. Nothing is
 * reported when the user cancels.
 */
public class ImageCameraWrapper {

    private final Context context;
    private Action<String> result;

    public ImageCameraWrapper(Context context) {
        this.context = context;
    }

    public ImageCameraWrapper onResult(Action<String> result) {
        this.result = result;
        return this;
    }

    /**
     * Opens the camera. Throws ActivityNotFoundException when there is none.
     */
    public void start() {
        Activity activity = ResultFragment.activityOf(context);
        final File file;
        try {
            file = ResultFragment.newCacheFile(activity, ".jpg");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = ResultFragment.shareableUri(activity, file);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        final Action<String> action = result;
        ResultFragment.start(activity, intent, 1, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                file.delete();
                return;
            }
            if (output == null || file.length() == 0) {
                Object thumbnail = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
                if (!(thumbnail instanceof Bitmap)) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    return;
                }
            }
            if (action != null) {
                action.onAction(1, file.getAbsolutePath());
            }
        });
    }
}
