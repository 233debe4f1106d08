/*
 * Serializable record of one uploaded certificate image. It holds upload progress, transfer state,
 * review result, local path and check-task flags as public mutable fields, and has no logic beyond
 * toString. The transfer state (uploadStatus) is kept apart from the review outcome (status and
 * checkState), so a finished upload can still be awaiting review.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class Cert implements Serializable {

    public enum UPLOAD_STATUS {
        UPLOADING,
        FAIL,
        COMPLETE,
        DELETE,
        CANCEL
    }

    public enum CheckState {
        DIDNOTCHECK,      // 待核审
        CHECKSUCCESS,     // 核审通过
        CHECKFAILURE,     // 核审失败
        FAILREGULATION    // 不合规
    }

    public int progress = 0;
    public long id;
    public String url;
    public float angle;
    public String loc;
    //1待审批  2已生效  3已失败
    public int status;
    /**
     * This field has no initializer, so it is null until a caller sets it; check for null before
     * switching on it.
     */
    public UPLOAD_STATUS uploadStatus;
    public boolean isCancel = false;

    /**
     * 原因
     */
    public String redo_reason;

    /**
     * 是否已经保存到服务器
     */
    public boolean isSaveService = false;
    /**
     * 截单状态；未截单 = 0;  已截单 = 1;
     */
    public int taskStatus;

    public boolean isChange = false;

    /**
     * 是否是核审任务
     */
    public boolean isCheck = false;

    /**
     * 本地图片存储路径
     */
    public String localUrl;

    /**
     * 核审状态标签
     */
    public CheckState checkState = CheckState.DIDNOTCHECK;

    @Override
    public String toString() {
        // angle is printed inside quotes like the string fields, even though it is a float.
        return "Cert{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", angle='" + angle + '\'' +
                ", loc='" + loc + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                ", uploadStatus=" + uploadStatus +
                ", isCancel=" + isCancel +
                ", redo_reason='" + redo_reason + '\'' +
                ", isSaveService=" + isSaveService +
                ", taskStatus=" + taskStatus +
                ", isChange=" + isChange +
                ", isCheck=" + isCheck +
                ", localUrl='" + localUrl + '\'' +
                ", checkState=" + checkState +
                '}';
    }
}
