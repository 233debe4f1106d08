/*
 * Holds one patch record read from an AVObject and is Serializable so it can travel as an Intent
 * extra. The constructor is private, so parseFrom is the only way to build one. After that the
 * fields are exposed only through getters and are never changed.
 */
package cn.dalderel.nuwa;

import com.avos.avoscloud.AVObject;

import java.io.Serializable;

public class NuwaPatchInfo implements Serializable {

    private String url;
    private String log;
    private String channel;
    private String sha1;
    private boolean needRecreate;
    private int targetVersionCode;
    private int patchVersionCode;

    private NuwaPatchInfo() {
    }

    /**
     * Copies each field by key name, so these keys must match the names used in the stored object
     * exactly.
     */
    public static NuwaPatchInfo parseFrom(AVObject object) {
        NuwaPatchInfo patchInfo = new NuwaPatchInfo();
        patchInfo.url = object.getString("url");
        patchInfo.log = object.getString("log");
        patchInfo.channel = object.getString("channel");
        patchInfo.sha1 = object.getString("sha1");
        patchInfo.needRecreate = object.getBoolean("needRecreate");
        patchInfo.targetVersionCode = object.getInt("targetVersionCode");
        patchInfo.patchVersionCode = object.getInt("patchVersionCode");
        return patchInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getLog() {
        return log;
    }

    public String getChannel() {
        return channel;
    }

    public String getSha1() {
        return sha1;
    }

    public boolean isNeedRecreate() {
        return needRecreate;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }
}
