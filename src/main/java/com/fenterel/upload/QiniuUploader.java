/*
 * Each call computes the storage key from the file's bytes before anything is sent. It then hands
 * the file, key and token to the manager, together with two adapters that forward results to the
 * UploadCallback. Calls without a manager share one UploadManager, created on first use. The URL
 * reported on success is the fixed prefix followed by the key the completion receives, so with a
 * key from keyOf it depends only on the file's content and extension.
 */
package com.fenterel.upload;

import android.text.TextUtils;

import com.fenterel.keys.md5.Md5Util;
import com.qiniu.android.c.h;
import com.qiniu.android.c.i;
import com.qiniu.android.c.k;
import com.qiniu.android.c.l;
import com.qiniu.android.http.j;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

/**
 * Uploads one local file to Qiniu storage with an upload token. The key is the MD5 of the file
 * content plus its extension, so the same file always gets the same address, which is the CDN
 * domain the certificate uploads use (see CertUploadCallback) followed by the key.
 */
public class QiniuUploader {

    /**
     * Joined directly to the key with no separator added.
     */
    private static final String CDN_PREFIX = "http://files.cdn.example/";

    private static UploadManager sharedManager;

    public static void upload(String token, String filePath, UploadCallback callback) {
        upload(token, filePath, callback, null);
    }

    /**
     * Uploads through the given manager, or a shared one when it is null.
     */
    public static void upload(String token, String filePath, final UploadCallback callback, k manager) {
        if (manager == null) {
            manager = sharedManager();
        }
        // An empty or null path gives a null file, keyOf then gives a null key, and both are
        // passed on as they are.
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        String key = keyOf(file);
        h completion = new h() {
            @Override
            public void a(String uploadKey, j info, JSONObject response) {
                if (callback == null) {
                    return;
                }
                // A null j, or one whose e field is set, counts as failure. onError gets the key
                // and onFailure gets the text, which is "no response" when there was no j at all.
                if (info == null || info.e != null) {
                    callback.onError(uploadKey);
                    callback.onFailure(info == null ? "no response" : info.e);
                } else {
                    callback.onSuccess(CDN_PREFIX + uploadKey);
                }
            }
        };
        i progress = new i() {
            @Override
            public void a(String uploadKey, double percent) {
                // Progress is dropped when no callback was given, just as the result is.
                if (callback != null) {
                    callback.onProgress(uploadKey, percent);
                }
            }
        };
        manager.a(file, key, token, completion, new l(null, null, false, progress, null));
    }

    /**
     * Synchronized, so two first calls on different threads cannot create two managers.
     */
    private static synchronized UploadManager sharedManager() {
        if (sharedManager == null) {
            sharedManager = new UploadManager();
        }
        return sharedManager;
    }

    /**
     * MD5 of the content plus the file's extension; null when the file cannot be read.
     */
    private static String keyOf(File file) {
        if (file == null) {
            return null;
        }
        // Reading the whole file happens here on the calling thread, before the upload starts.
        String md5 = Md5Util.md5File(file);
        if (md5 == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension keeps its dot, so photo.jpg with MD5 m gets the key m.jpg. A name without
        // a dot gets the bare MD5, and a name like .nomedia gets the MD5 followed by .nomedia.
        return dot >= 0 ? md5 + name.substring(dot) : md5;
    }
}
