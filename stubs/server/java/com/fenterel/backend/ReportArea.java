// Stand-in for the backend's endpoints that only receive what the app reports in the background:
// the phone's contacts (common/settings/msyn) and the device's position (common/settings/location).
// What each account reported is kept, so a later upload of the same contacts can be seen as a repeat.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class ReportArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";

    /** Per union id: the contacts it uploaded last (name and numbers as the app sent them). */
    private final Map<String, JsonArray> contacts = new HashMap<>();
    /** Per union id: the position it reported last, "latitude,longitude" as the query gave them. */
    private final Map<String, String> locations = new HashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("POST", V3 + "common/settings/msyn", this::contacts);
        backend.route("POST", V3 + "common/settings/location", this::location);
    }

    /** The contacts the account uploaded last, or null. */
    public JsonArray contactsOf(String unionId) {
        return contacts.get(unionId);
    }

    /** The position the account reported last ("latitude,longitude"), or null. */
    public String locationOf(String unionId) {
        return locations.get(unionId);
    }

    private Object contacts(Backend.Call call) {
        if (call.unionId == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonElement body = call.text.isEmpty() ? null : JsonParser.parseString(call.text);
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Backend.fail("400", "通讯录为空");
        }
        contacts.put(call.unionId, body.getAsJsonArray());
        return Backend.ok(null);
    }

    private Object location(Backend.Call call) {
        if (call.unionId == null) {
            return Backend.fail("401", "请先登录");
        }
        locations.put(call.unionId, call.query("latitude") + "," + call.query("longitude"));
        return Backend.ok(null);
    }
}
