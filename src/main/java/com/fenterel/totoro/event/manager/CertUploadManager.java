/*
 * Queues Cert files for upload in an uploading list, capped at maxUploadCount, and a waiting list.
 * addCert uses the pause flag and the network state to start a cert or queue it. startUpload
 * builds a key from the file's MD5 and gives CertUploadCallback, CertProgressHandler and
 * CertCancelChecker to the uploader. Those helpers call onUploadFinished, which removes the cert
 * and passes the head of waitingCerts to addCert. pauseAll and stop flag running certs cancelled,
 * and resumeUpload clears paused and re-adds waiting certs. The package-private flags are also
 * read and written by the helper classes.
 */
package com.fenterel.totoro.event.manager;

import com.qiniu.android.c.k;
import com.qiniu.android.c.l;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.service2.QiniuTokenCache;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertUploadManager {
    /**
     * Created lazily by getInstance on its first call.
     */
    private static CertUploadManager instance;
    /**
     * Cap on uploadingCerts; certs beyond it go to waitingCerts.
     */
    private static int maxUploadCount = 5;
    private k uploader = new k();
    private List<Cert> uploadingCerts = new ArrayList();
    private List<Cert> waitingCerts = new ArrayList();
    /**
     * While true, addCert only queues, startUpload does nothing, onUploadFinished does not advance
     * the queue, and CertCancelChecker returns true.
     */
    boolean paused = false;
    boolean mobileUploadAllowed = true;
    boolean needSaveCert = false;
    /**
     * Set by stop and cleared by addCert; CertCancelChecker returns true while it is set.
     */
    boolean stopping = false;

    public static CertUploadManager getInstance() {
        if (instance == null) {
            instance = new CertUploadManager();
        }
        return instance;
    }

    /**
     * Clears the cert's cancel flag and stopping, then routes the cert. While paused it waits.
     * With no network, or off Wi-Fi while mobileUploadAllowed is true, the manager pauses, the
     * cert waits, and CHANGE_NETWORK_STATUS is posted only if the cert was newly queued. Otherwise
     * the cert starts when fewer than maxUploadCount are uploading and waits if not. Every add is
     * guarded by contains, so neither list gets a duplicate.
     */
    public synchronized void addCert(Cert cert) {
        cert.isCancel = false;
        this.stopping = false;
        if (this.paused) {
            if (!this.waitingCerts.contains(cert)) {
                this.waitingCerts.add(cert);
            }
        } else if (!NetworkUtils.isNetworkAvailable()) {
            this.paused = true;
            if (!this.waitingCerts.contains(cert)) {
                this.waitingCerts.add(cert);
                EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_NETWORK_STATUS);
            }
        } else if (NetworkUtils.isWifi() || !this.mobileUploadAllowed) {
            if (!this.uploadingCerts.contains(cert)) {
                // With five certs already uploading, a sixth goes to waitingCerts.
                if (this.uploadingCerts.size() < maxUploadCount) {
                    this.uploadingCerts.add(cert);
                    startUpload(cert);
                } else if (!this.waitingCerts.contains(cert)) {
                    this.waitingCerts.add(cert);
                }
            }
        } else {
            this.paused = true;
            if (!this.waitingCerts.contains(cert)) {
                this.waitingCerts.add(cert);
                EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_NETWORK_STATUS);
            }
        }
    }

    public synchronized int getTotalCount() {
        return this.uploadingCerts.size() + this.waitingCerts.size();
    }

    private synchronized void startUpload(Cert cert) {
        if (!this.paused) {
            // A cert started from the queue leaves waitingCerts here.
            if (this.waitingCerts.contains(cert)) {
                this.waitingCerts.remove(cert);
            }
            // At this point cert.url is read as a local file path.
            File file = new File(cert.url);
            String[] split = file.getName().split("\\.");
            // The key is the file's MD5 plus the last dot-separated part of its name: photo.jpg
            // gives md5.jpg, and a name with no dot, such as scan, gives md5.scan.
            String key = Md5Util.md5File(file) + "." + split[split.length - 1];
            String upToken = QiniuTokenCache.getInstance().getUpToken();
            cert.uploadStatus = Cert.UPLOAD_STATUS.UPLOADING;
            // All three helpers get this same cert, so progress, outcome and cancellation all act
            // on one instance.
            this.uploader.a(file, key, upToken, CertUploadCallback.create(this, cert, key), new l(null, null, false, CertProgressHandler.create(cert), CertCancelChecker.create(this, cert)));
        }
    }

    /**
     * An uploading cert is only flagged, on the instance held in uploadingCerts; CertCancelChecker
     * and CertUploadCallback act on that flag. A waiting cert is removed outright.
     */
    public synchronized void cancelCert(Cert cert) {
        if (this.uploadingCerts.contains(cert)) {
            this.uploadingCerts.get(this.uploadingCerts.indexOf(cert)).isCancel = true;
        } else {
            synchronized (this.waitingCerts) {
                if (this.waitingCerts.contains(cert)) {
                    this.waitingCerts.remove(cert);
                }
            }
        }
    }

    /**
     * Flags every uploading cert cancelled, sets its progress to 0 and its status to CANCEL, and
     * posts each one. The certs are then copied into waitingCerts so resumeUpload can restart
     * them; uploadingCerts keeps them until resumeUpload clears it.
     */
    public synchronized void pauseAll() {
        this.paused = true;
        this.needSaveCert = false;
        if (!CollectionUtils.isEmpty(this.uploadingCerts)) {
            for (Cert cert : this.uploadingCerts) {
                cert.isCancel = true;
                cert.progress = 0;
                cert.uploadStatus = Cert.UPLOAD_STATUS.CANCEL;
                EventBus.getDefault().post(cert);
            }
        }
        this.waitingCerts.addAll(this.uploadingCerts);
    }

    /**
     * Acts only while paused. It clears paused, stores allowMobile, empties uploadingCerts and
     * re-adds waiting certs through addCert. The loop ends after the entry at index
     * maxUploadCount.
     */
    public synchronized void resumeUpload(boolean allowMobile) {
        if (this.paused) {
            this.paused = false;
            this.mobileUploadAllowed = allowMobile;
            this.uploadingCerts.clear();
            for (int i = 0; i < this.waitingCerts.size(); i++) {
                this.waitingCerts.get(i).isCancel = false;
                addCert(this.waitingCerts.get(i));
                if (i >= maxUploadCount) {
                    break;
                }
            }
        }
    }

    /**
     * Ignored while paused. Otherwise the cert is removed from uploadingCerts and the head of
     * waitingCerts goes to addCert. If nothing is waiting and needSaveCert is set, SAVE_CERT is
     * posted once and the flag is cleared.
     */
    final synchronized void onUploadFinished(Cert cert) {
        if (!this.paused) {
            synchronized (this.waitingCerts) {
                this.uploadingCerts.remove(cert);
                if (!CollectionUtils.isEmpty(this.waitingCerts)) {
                    addCert(this.waitingCerts.get(0));
                } else if (this.needSaveCert) {
                    this.needSaveCert = false;
                    EventBus.getDefault().post(BaseEvent.AgentEvent.SAVE_CERT);
                }
            }
        }
    }

    public boolean isActive() {
        return !this.paused;
    }

    /**
     * Writes paused directly, without the queue changes that pauseAll and resumeUpload make.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Pauses everything, sets stopping so CertCancelChecker returns true, and empties both lists;
     * three seconds later ResetStateRunnable resets the flags.
     */
    public void stop() {
        pauseAll();
        this.stopping = true;
        // Clearing after pauseAll drops the certs it just copied into waitingCerts, so a later
        // resume has nothing to restart.
        this.uploadingCerts.clear();
        this.waitingCerts.clear();
        // resets the upload state after a delay
        org.androidannotations.api.BackgroundExecutor.execute(ResetStateRunnable.create(this), 3000L);
    }
}
