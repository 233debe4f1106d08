/*
 * Serializable record of a task's example submission: its cert type code, text, image count,
 * submit time and per-image descriptions.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class TaskExamples extends BaseModel implements Serializable {
    /**
     * 0:图片 1:文本 2:文本与图片
     */
    public enum CertType {
        IMAGE,
        TEXT,
        TEXT_IMAGE
    }

    public int certType;
    public String textDesc;
    public int imgNum;
    public long submitTime;
    public List<TaskExamplesImageDesc> imgDesc;
}
