/*
 * Runnable scheduled by CertUploadManager.stop: run() clears paused and needSaveCert and sets
 * mobileUploadAllowed back to true, leaving both lists and stopping as they are.
 */
package com.fenterel.totoro.event.manager;

final class ResetStateRunnable implements Runnable {
    private final CertUploadManager manager;

    private ResetStateRunnable(CertUploadManager manager) {
        this.manager = manager;
    }

    public static Runnable create(CertUploadManager manager) {
        return new ResetStateRunnable(manager);
    }

    @Override
    public void run() {
        this.manager.paused = false;
        this.manager.mobileUploadAllowed = true;
        this.manager.needSaveCert = false;
    }
}
