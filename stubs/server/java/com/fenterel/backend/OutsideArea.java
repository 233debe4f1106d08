// Stand-in for the backend's endpoints of earning outside the app: the try-app lists, the offer
// walls of the cooperation area, the daily launch tasks, the Mo app-store offer, the partner H5
// channels (guagua, bianxianmao, tuia) and Diandian (xianguo) with their step reports, the Diandian
// ad feed (the app's ad host is pointed here by the same setting as the backend), and the reports
// of apps downloaded and used, which credit each app's reward once per account. Answers are computed
// from the request and the state seeded from stubs/server/seed/outside.json.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OutsideArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";
    /** Step a partner page reports when its last step is reached: one time done. */
    private static final String STATUS_DONE = "2";

    private Backend backend;
    private JsonObject channelPackages;
    private JsonArray areaPacks;
    private JsonObject launchTasks;
    private JsonObject mohe;
    private JsonObject specials;
    /** Per union id: times each special was done today. */
    private JsonObject done;
    /** Per union id: Mo installs today. */
    private JsonObject installed;
    private JsonArray xgAds;
    private int nextAd;
    /** Per union id: the packages whose reward was credited, with the amount in li. */
    public final Map<String, Map<String, Long>> credited = new HashMap<>();
    /** Every report of a downloaded or used app, as "unionId kind body". */
    public final List<String> reports = new ArrayList<>();

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed("outside");
        channelPackages = seed.getAsJsonObject("channelPackages");
        areaPacks = seed.getAsJsonArray("areaPacks");
        launchTasks = seed.getAsJsonObject("launchTasks");
        mohe = seed.getAsJsonObject("mohe");
        specials = seed.getAsJsonObject("specials");
        done = seed.getAsJsonObject("done");
        installed = seed.getAsJsonObject("installed");
        xgAds = seed.getAsJsonArray("xgAds");

        backend.route("POST", V3 + "area/pack/app/list/{channel}", this::channelPackages);
        backend.route("POST", V3 + "area/pack/listAllType", this::areaPacks);
        backend.route("POST", V3 + "area/checkin/list", call -> Backend.ok(withFileUrls(launchTasks)));
        backend.route("POST", V3 + "area/special/mohe/info", this::moheInfo);
        for (String name : new String[]{"guagua", "bianxianmao", "tuia", "xianguo"}) {
            backend.route("POST", V3 + "area/special/" + name + "/myConf", call -> special(call, name));
            backend.route("POST", V3 + "area/special/" + name + "/submit", call -> submit(call, name));
        }
        backend.route("POST", "/get/api/", this::xgAd);
        backend.route("GET", "/apps/{name}", call -> "apk " + call.param("name"));
        backend.route("POST", V1 + "customers/{unionId}/task-detail", call -> report(call, "task-detail"));
        backend.route("POST", V1 + "customers/{unionId}/launch-task-detail", call -> report(call, "launch-task-detail"));
        backend.route("POST", V1 + "customers/{unionId}/task-detail/res", this::playedResult);
    }

    // ---------------------------------------------------------------- try apps and walls

    /** The apps to try of the channel; an unknown channel has none. */
    private Object channelPackages(Backend.Call call) {
        JsonElement list = channelPackages.get(call.param("channel"));
        return Backend.ok(list == null ? new JsonArray() : withFileUrls(list));
    }

    /** The offer walls of the cooperation area (type 1); other types have none. */
    private Object areaPacks(Backend.Call call) {
        return Backend.ok("1".equals(call.query("type")) ? areaPacks : new JsonArray());
    }

    private Object moheInfo(Backend.Call call) {
        JsonObject out = withFileUrls(mohe).getAsJsonObject();
        out.addProperty("installed", installed.has(key(call.unionId)) ? installed.get(key(call.unionId)).getAsInt() : 0);
        return Backend.ok(out);
    }

    /** A copy in which every download address on this server ("apps/...") is a full URL. */
    private JsonElement withFileUrls(JsonElement element) {
        JsonElement copy = element.deepCopy();
        fileUrls(copy);
        return copy;
    }

    private void fileUrls(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                fileUrls(e);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("apps/")) {
                    e.setValue(new com.google.gson.JsonPrimitive(backend.baseUrl() + value.getAsString()));
                } else {
                    fileUrls(value);
                }
            }
        }
    }

    // ---------------------------------------------------------------- partner channels

    private int doneTimes(String unionId, String name) {
        JsonObject mine = done.getAsJsonObject(key(unionId));
        return mine != null && mine.has(name) ? mine.get(name).getAsInt() : 0;
    }

    /** The channel's page and reward, with what the caller has done of it today. */
    private Object special(Backend.Call call, String name) {
        if (call.unionId == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonObject out = specials.getAsJsonObject(name).deepCopy();
        int max = out.get("dayMaxTimes").getAsInt();
        int times = doneTimes(call.unionId, name);
        out.addProperty("doneTimes", times);
        out.addProperty("leftTimes", Math.max(0, max - times));
        return Backend.ok(out);
    }

    /** A step of the channel's page: the last step counts one time, refused once the day's times are used. */
    private Object submit(Backend.Call call, String name) {
        if (call.unionId == null) {
            return Backend.fail("401", "请先登录");
        }
        int max = specials.getAsJsonObject(name).get("dayMaxTimes").getAsInt();
        int times = doneTimes(call.unionId, name);
        if (times >= max) {
            return Backend.fail("400", "今日次数已用完，明天再来吧");
        }
        if (STATUS_DONE.equals(call.bodyString("status"))) {
            if (!done.has(call.unionId)) {
                done.add(call.unionId, new JsonObject());
            }
            done.getAsJsonObject(call.unionId).addProperty(name, times + 1);
        }
        return Backend.ok(null);
    }

    /** One ad of the Diandian feed, in turn, for the app id the request names; none for another. */
    private Object xgAd(Backend.Call call) {
        String appId = null;
        try {
            // the app URL-encodes the Base64 of its JSON itself, before the query's own encoding
            String json = java.net.URLDecoder.decode(call.query("json"), "UTF-8");
            JsonObject request = JsonParser.parseString(new String(Base64.getDecoder().decode(json),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            appId = request.getAsJsonObject("app_info").get("app_id").getAsString();
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            // not a request of the feed's form
        }
        JsonObject out = new JsonObject();
        if (!specials.getAsJsonObject("xianguo").get("appId").getAsString().equals(appId)) {
            out.addProperty("error", "unknown app_id");
            return out;
        }
        JsonObject ad = xgAds.get(nextAd++ % xgAds.size()).getAsJsonObject();
        JsonObject item = new JsonObject();
        item.add("image_url", ad.get("image_url"));
        item.add("click_url", ad.get("click_url"));
        JsonObject ext = new JsonObject();
        JsonArray show = new JsonArray();
        show.add(ad.get("show"));
        ext.add("show", show);
        item.add("ad_ext", ext);
        out.add("ad_list", item);
        return out;
    }

    // ---------------------------------------------------------------- reports of apps used

    /**
     * A report of apps downloaded, installed or used (task-detail: a list of events; launch-task-detail:
     * one launch): an app used at least its running time earns its reward once per account, added to
     * the balance; a second report of the same app earns nothing.
     */
    private Object report(Backend.Call call, String kind) {
        String unionId = call.param("unionId");
        reports.add(unionId + " " + kind + " " + call.text);
        JsonElement body = JsonParser.parseString(call.text.isEmpty() ? "{}" : call.text);
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : singleton(body)) {
            JsonObject event = e.getAsJsonObject();
            boolean launch = "launch-task-detail".equals(kind);
            if (!launch && !"APP_RUNNING".equals(string(event, "eventType"))) {
                continue;
            }
            String packageName = string(event, "packageName");
            JsonObject offer = launch ? find(launchTasks.getAsJsonArray("today"), "package_name", packageName)
                    : tryApp(packageName);
            Map<String, Long> mine = credited.getOrDefault(unionId, new LinkedHashMap<>());
            String key = launch ? "launch:" + packageName : packageName;
            if (offer != null && !mine.containsKey(key) && event.has("appRunningTime")
                    && event.get("appRunningTime").getAsLong() >= offer.get("running_time").getAsLong()) {
                long amount = offer.get("amount").getAsLong();
                mine.put(key, amount);
                credited.put(unionId, mine);
                AccountArea accounts = backend.area(AccountArea.class);
                AccountArea.Account account = accounts == null ? null : accounts.account(unionId);
                if (account != null) {
                    account.availableCash += amount;
                }
            }
        }
        return null;
    }

    /** Whether the account has already earned the app's reward (so the app need not report it). */
    private Object playedResult(Backend.Call call) {
        String unionId = call.param("unionId");
        reports.add(unionId + " task-detail/res " + call.text);
        Map<String, Long> mine = credited.get(unionId);
        JsonObject out = new JsonObject();
        out.addProperty("exists", mine != null && mine.containsKey(call.bodyString("packageName")));
        return out;
    }

    /** The app to try with this package, among every channel's apps, or null. */
    private JsonObject tryApp(String packageName) {
        for (Map.Entry<String, JsonElement> channel : channelPackages.entrySet()) {
            JsonObject app = find(channel.getValue().getAsJsonArray(), "name", packageName);
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static JsonArray singleton(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static String key(String unionId) {
        return unionId == null ? "" : unionId;
    }
}
