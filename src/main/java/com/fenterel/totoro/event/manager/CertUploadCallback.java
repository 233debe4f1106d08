/*
 * Implements h for one Cert upload. a() marks the cert FAIL when info.e is non-null and COMPLETE
 * otherwise, posts the cert on the default EventBus and reports it to onUploadFinished. For a cert
 * already flagged cancelled, it does nothing.
 */
package com.fenterel.totoro.event.manager;

import com.qiniu.android.c.h;
import com.qiniu.android.http.j;
import com.fenterel.totoro.data.net.model.Cert;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class CertUploadCallback implements h {
    private final Cert cert;
    private final String key;
    private final CertUploadManager manager;

    private CertUploadCallback(CertUploadManager manager, Cert cert, String key) {
        this.manager = manager;
        this.cert = cert;
        this.key = key;
    }

    public static h create(CertUploadManager manager, Cert cert, String key) {
        return new CertUploadCallback(manager, cert, key);
    }

    @Override
    public void a(String uploadKey, j info, JSONObject response) {
        if (info.e != null) {
            // Cancelled certs are neither posted nor reported here; CertCancelChecker is what
            // hands them to the manager.
            if (!this.cert.isCancel) {
                this.cert.uploadStatus = Cert.UPLOAD_STATUS.FAIL;
                EventBus.getDefault().post(this.cert);
                this.manager.onUploadFinished(this.cert);
            }
        } else if (!this.cert.isCancel) {
            this.cert.uploadStatus = Cert.UPLOAD_STATUS.COMPLETE;
            // The local path is kept in localUrl, and url becomes the CDN address built from the
            // upload key.
            this.cert.localUrl = this.cert.url;
            this.cert.url = "http://files.cdn.example/" + this.key;
            // isCancel is set after a success, so a later call to this callback for the same cert
            // does nothing.
            this.cert.isCancel = true;
            EventBus.getDefault().post(this.cert);
            this.manager.onUploadFinished(this.cert);
        }
    }
}
