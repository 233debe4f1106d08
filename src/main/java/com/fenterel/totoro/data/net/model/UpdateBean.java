/*
 * Extends the update library's UpdateResponse with an int type code for prompt or forced updates.
 */
package com.fenterel.totoro.data.net.model;

import com.umeng.update.UpdateResponse;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateBean extends UpdateResponse implements Serializable {
    public static final int PROMPT_UPDATE = 2;
    public static final int FORCED_UPDATE = 3;//强制更新

    /**
     * The constructor never sets type, so it stays 0, which matches neither PROMPT_UPDATE nor
     * FORCED_UPDATE until it is assigned.
     */
    public int type;

    public UpdateBean(JSONObject info) {
        super(info);
    }

}
