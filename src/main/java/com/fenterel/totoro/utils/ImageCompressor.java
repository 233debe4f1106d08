/*
 * Shrinks large selected images and flags those below a component's minimum pixel count, width or
 * height, for album files and certificate images. Compression runs asynchronously through the tiny
 * library. Each list has a pending counter that starts at 1 for the loop itself and gains one per
 * started compression. The counter is decremented by the loop's last iteration and by each
 * compression callback. The finish callback fires when the counter reaches zero, whichever of
 * these comes last. Compressed paths replace the originals in the caller's own list, which is then
 * handed to the callback. Counters, callbacks and decode options are instance fields reset at the
 * start of each batch.
 */
package com.fenterel.totoro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class ImageCompressor {

    /**
     * Compression options reused for every call; each compress method sets its e flag before use.
     */
    private com.zxy.tiny.a_2.b tinyOptions = new com.zxy.tiny.a_2.b();
    /**
     * Shared bounds-only decode options: with inJustDecodeBounds set, decodeFile fills outWidth
     * and outHeight without allocating a bitmap.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private ProgressDialog progressDialog;
    private CertCallback certCallback;
    private AlbumCallback albumCallback;
    /**
     * Outstanding work in the current batch, counting 1 for the loop plus one per compression in
     * flight; reaching zero delivers the list.
     */
    private int pendingAlbumCompressions;
    private int pendingCertCompressions;

    public static ImageCompressor newInstance(Context context) {
        return new ImageCompressor(context);
    }

    /**
     * The progress dialog is built once and reused for every batch; touching outside it does not
     * cancel it.
     */
    public ImageCompressor(Context context) {
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(context.getResources().getString(R.string.loading_default_messsage));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The callback is called once, with the whole list, after the last iteration and all started
     * compressions; an empty list never calls it. The dialog is shown only for more than one file.
     */
    public void compressAlbumFiles(ArrayList<AlbumFile> albumFiles, Component component, AlbumCallback cropCallback) {
        if(albumFiles.size() > 1){
            progressDialog.show();
        }
        this.albumCallback = cropCallback;
        // Starting at 1 stops early callbacks from reaching zero before the loop has started every
        // compression. For example, with three files of which two are compressed, the counter goes
        // 1, 2, 3. The last iteration brings it to 2, and the second compression callback to
        // return brings it to 0 and calls back.
        pendingAlbumCompressions = 1;
        decodeOptions.inJustDecodeBounds = true;
        Component.ExtPro extPro = component.ext_pro;
        for (int i = 0; i < albumFiles.size(); i++) {
            AlbumFile albumFile = albumFiles.get(i);
            double fileSize = BitmapFileWriter.getFileSize(BitmapFileWriter.getFile(albumFile.getPath()), 2);
            // Compression applies when the component's compress setting is unset or equals the
            // NEED_COMPRESS code.
            if (fileSize > 1024 && (component.compress == null || component.compress == AgentConfigEnum.AgentSubmitImageCompress.NEED_COMPRESS.getCode())) {
                // Compression finishes in its callback, so the path may still be the old one when
                // the size check below runs; the callback waits for it.
                pendingAlbumCompressions++;
                compressAlbumFile(albumFiles, i);
            }
            // Both branches count down on the last item, so a file failing the check stays in the
            // list, marked by its fail flag.
            if (checkAlbumImage(decodeOptions, extPro, albumFile)) {
                if (i == albumFiles.size() - 1 && --pendingAlbumCompressions == 0) {
                    finishAlbumFiles(albumFiles, cropCallback);
                }
            } else if (i == albumFiles.size() - 1 && --pendingAlbumCompressions == 0) {
                finishAlbumFiles(albumFiles, cropCallback);
            }
        }
    }

    private void finishAlbumFiles(ArrayList<AlbumFile> albumFiles, AlbumCallback cropCallback) {
        cropCallback.onAlbumSelected(albumFiles);
        dismissProgressDelayed();

    }

    private void finishCerts(List<Cert> certs, CertCallback cropCallback) {
        cropCallback.onCertsReady(certs);
        dismissProgressDelayed();
    }

    /**
     * The dismissal is posted 1.5 seconds later through a Handler bound to the current thread's
     * Looper; when the dialog is not showing, as after a one-item batch, nothing is scheduled.
     */
    private void dismissProgressDelayed() {
        if (progressDialog.isShowing()) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progressDialog.dismiss();
                }
            }.sendEmptyMessageDelayed(0, 1500);

        }
    }

    /**
     * Same counting scheme as compressAlbumFiles, applied to certificates whose url is a local
     * file path; a compressed output replaces cert.url.
     */
    public void compressCerts(List<Cert> certs, Component component, CertCallback cropCallback) {
        if(certs.size() > 1){
            progressDialog.show();
        }
        this.certCallback = cropCallback;
        pendingCertCompressions = 1;
        decodeOptions.inJustDecodeBounds = true;
        Component.ExtPro extPro = component.ext_pro;
        for (int i = 0; i < certs.size(); i++) {
            Cert cert = certs.get(i);
            double fileSize = BitmapFileWriter.getFileSize(BitmapFileWriter.getFile(cert.url), 2);
            if (fileSize > 1024 && (component.compress == null || component.compress == AgentConfigEnum.AgentSubmitImageCompress.NEED_COMPRESS.getCode())) {
                pendingCertCompressions++;
                compressCert(certs, i);
            }
            if (checkCertImage(decodeOptions, extPro, cert)) {
                if (i == certs.size() - 1 && --pendingCertCompressions == 0) {
                    finishCerts(certs, cropCallback);
                }
            } else if (i == certs.size() - 1 && --pendingCertCompressions == 0) {
                finishCerts(certs, cropCallback);
            }
        }
    }


    /**
     * Returns true and marks the cert FAILREGULATION when the image is below the limits. A
     * configured image_pixel is a total pixel count that replaces the width and height checks. For
     * example, 1000000 rejects 1200x800 (960000) but accepts 1280x800 (1024000). Without extPro
     * nothing is checked.
     */
    private boolean checkCertImage(BitmapFactory.Options decodeOptions, Component.ExtPro extPro, Cert cert) {
        if (extPro != null) {
            BitmapFactory.decodeFile(cert.url, decodeOptions);
            if (extPro.isConfig(extPro.image_pixel)) {
                if (decodeOptions.outWidth * decodeOptions.outHeight < extPro.image_pixel) {
                    cert.checkState = Cert.CheckState.FAILREGULATION;
                    return true;
                }
            } else {
                // Width and height are checked only where configured; the first one below its
                // limit records the failure.
                if (extPro.isConfig(extPro.image_width) && decodeOptions.outWidth < extPro.image_width) {
                    cert.checkState = Cert.CheckState.FAILREGULATION;
                    return true;

                }
                if (extPro.isConfig(extPro.image_height) && decodeOptions.outHeight < extPro.image_height) {
                    cert.checkState = Cert.CheckState.FAILREGULATION;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Same rule as checkCertImage, recording a failure with setFailregulation(true) on the album
     * file.
     */
    private boolean checkAlbumImage(BitmapFactory.Options decodeOptions, Component.ExtPro extPro, AlbumFile albumFile) {
        if (extPro != null) {
            BitmapFactory.decodeFile(albumFile.getPath(), decodeOptions);
            if (extPro.isConfig(extPro.image_pixel)) {
                if (decodeOptions.outWidth * decodeOptions.outHeight < extPro.image_pixel) {
                    albumFile.setFailregulation(true);
                    return true;
                }
            } else {
                if (extPro.isConfig(extPro.image_width) && decodeOptions.outWidth < extPro.image_width) {
                    albumFile.setFailregulation(true);
                    return true;

                }
                if (extPro.isConfig(extPro.image_height) && decodeOptions.outHeight < extPro.image_height) {
                    albumFile.setFailregulation(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success the cert's url is replaced with the output file; on failure a toast is shown and
     * the original path is kept.
     */
    private void compressCert(List<Cert> certs, int i) {
        tinyOptions.e = true;
        com.zxy.tiny.a_2.a().a(certs.get(i).url).a().a(tinyOptions).a(new com.zxy.tiny.b.g() {
            @Override
            public void a(boolean isSuccess, String outfile, Throwable t) {
                if (isSuccess) {
                    certs.get(certs.indexOf(certs.get(i))).url = outfile;
                } else {
                    ToastUtils.showMessage("压缩图片失败");
                }
                // A failed compression still counts down, so it does not stall the batch.
                if (--pendingCertCompressions == 0) {
                    finishCerts(certs, certCallback);
                }
            }
        });
    }

    private void compressAlbumFile(ArrayList<AlbumFile> albumFiles, int i) {
        tinyOptions.e = true;
        com.zxy.tiny.a_2.a().a(albumFiles.get(i).getPath()).a().a(tinyOptions).a(new com.zxy.tiny.b.g() {
            @Override
            public void a(boolean isSuccess, String outfile, Throwable t) {
                if (isSuccess) {
                    // The list is modified in place from the callback, before the caller is
                    // given it.
                    AlbumFile albumFile = albumFiles.get(i);
                    albumFile.setPath(outfile);
                    albumFiles.set(i, albumFile);
                } else {
                    ToastUtils.showMessage("压缩图片失败");
                }
                // Success and failure both count down; the item that brings the counter to zero
                // delivers the list through the stored albumCallback.
                if (--pendingAlbumCompressions == 0) {
                    finishAlbumFiles(albumFiles, albumCallback);
                }
            }
        });
    }

    /**
     * Receives the list passed to compressCerts, with compressed urls and fail states applied.
     */
    public interface CertCallback {

        void onCertsReady(List<Cert> certs);
    }

    /**
     * Receives the caller's album list after the in-place path updates and fail flags.
     */
    public interface AlbumCallback {

        void onAlbumSelected(List<AlbumFile> albumFiles);
    }
}
