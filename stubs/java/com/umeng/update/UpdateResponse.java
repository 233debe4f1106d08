// Stand-in for the old Umeng update SDK (com.umeng.update), not served by any registry: only the members this app calls, under the names its callers use.
package com.umeng.update;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An update check answer. The JSON keys are the field names, as in the app's own server
 * replies (which JSON libraries map onto these fields directly).
 */
public class UpdateResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean hasUpdate;
    public String updateLog;
    public String version;
    public String path;
    public String new_md5;
    public String patch_md5;
    public String origin;
    public boolean delta;
    public String target_size;

    public UpdateResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        hasUpdate = json.optBoolean("hasUpdate", false);
        updateLog = optString(json, "updateLog");
        version = optString(json, "version");
        path = optString(json, "path");
        new_md5 = optString(json, "new_md5");
        patch_md5 = optString(json, "patch_md5");
        origin = optString(json, "origin");
        delta = json.optBoolean("delta", false);
        target_size = optString(json, "target_size");
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
