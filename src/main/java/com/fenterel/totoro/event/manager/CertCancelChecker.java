/*
 * Implements g for one Cert: a() returns true while the manager is stopping or paused or the cert
 * is cancelled, and false otherwise.
 */
package com.fenterel.totoro.event.manager;

import com.qiniu.android.c.g;
import com.fenterel.totoro.data.net.model.Cert;

final class CertCancelChecker implements g {
    private final Cert cert;
    private final CertUploadManager manager;

    private CertCancelChecker(CertUploadManager manager, Cert cert) {
        this.manager = manager;
        this.cert = cert;
    }

    public static g create(CertUploadManager manager, Cert cert) {
        return new CertCancelChecker(manager, cert);
    }

    @Override
    public boolean a() {
        // A cancelled cert is passed to onUploadFinished on every call, before the result is
        // worked out, so the manager can drop it from uploadingCerts and start a waiting cert.
        if (this.cert.isCancel) {
            this.manager.onUploadFinished(this.cert);
        }
        if (this.manager.stopping || this.cert.isCancel || this.manager.paused) {
            return true;
        }
        return false;
    }
}
