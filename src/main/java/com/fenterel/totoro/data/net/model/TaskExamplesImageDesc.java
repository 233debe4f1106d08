/*
 * Describes one example image by its int type, remote path, localPath and desc, and declares an
 * UpLoadType enum with three choices.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class TaskExamplesImageDesc implements Serializable {
    public int type;
    public String path;
    public String localPath;
    public String desc;

    public enum UpLoadType {
        ALL, TAKE_PHOTO, SELECT_PHOTO
    }

}
