// Stand-in for update_app (com.vector.update_app), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.vector.update_app;

import java.io.Serializable;

/**
 * What the server says about the new version, and how to download it.
 */
public class UpdateAppBean implements Serializable {

    private boolean update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private String targetSize;
    private String newMd5;
    private boolean constraint;
    private transient HttpManager httpManager;

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public void setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
    }

    public String getNewMd5() {
        return newMd5;
    }

    /**
     * A constrained (forced) update cannot be put off: its dialog has no "later" button and cannot
     * be cancelled.
     */
    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }
}
