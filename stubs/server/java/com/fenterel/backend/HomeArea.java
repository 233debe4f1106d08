// Stand-in for the backend's home-screen endpoints (the main screen's tabs and its popup chain):
// task categories, the home header, quick entries, the online task list, new tasks per category,
// the square's index and posts, the release check and the account's popups. Answers are computed
// from the request and the state seeded from stubs/server/seed/home.json.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";
    /** Kind of a category that lists tasks near the user: only offered with a location. */
    private static final String TYPE_AGENT_LOCATION = "4";

    private JsonArray indicators;
    private JsonArray banners;
    private JsonArray categories;
    private JsonArray quicks;
    private JsonArray commonQuicks;
    private final List<JsonObject> tasks = new ArrayList<>();
    private JsonArray circles;
    private JsonArray topics;
    private final List<JsonObject> posts = new ArrayList<>();
    private JsonArray releases;
    /** Per union id: takenTasks (ids taken and not handed in yet), activePop, adPack, profit. */
    private JsonObject accounts;

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("home");
        indicators = seed.getAsJsonArray("indicators");
        banners = seed.getAsJsonArray("banners");
        categories = seed.getAsJsonArray("categories");
        quicks = seed.getAsJsonArray("quicks");
        commonQuicks = seed.getAsJsonArray("commonQuicks");
        for (JsonElement task : seed.getAsJsonArray("tasks")) {
            tasks.add(task.getAsJsonObject());
        }
        circles = seed.getAsJsonArray("squareCircles");
        topics = seed.getAsJsonArray("squareTopics");
        for (JsonElement post : seed.getAsJsonArray("squarePosts")) {
            posts.add(post.getAsJsonObject());
        }
        releases = seed.getAsJsonArray("releases");
        accounts = seed.getAsJsonObject("accounts");

        backend.route("POST", V3 + "common/index/tabs", this::tabs);
        backend.route("POST", V3 + "home/index", call -> Backend.ok(homeIndex(call.unionId)));
        backend.route("POST", V3 + "common/quick/list", call -> Backend.ok(commonQuicks));
        backend.route("POST", V3 + "agent/task/online", this::onlineTasks);
        backend.route("POST", V3 + "agent/task/available", this::availableTasks);
        backend.route("POST", V3 + "square/square/index", call -> Backend.ok(squareIndex()));
        backend.route("POST", V3 + "square/square/post", this::squarePosts);
        backend.route("POST", V3 + "common/version/recent", call -> Backend.ok(recentVersion(call.unionId)));
        backend.route("POST", V3 + "agent/task/pop/up", call -> Backend.ok(takenTasks(call.unionId)));
        backend.route("POST", V3 + "common/active/first/page", this::activePop);
        backend.route("POST", V3 + "area/pack/ad", this::adPack);
        backend.route("GET", V1 + "task/{unionId}/recommend", call -> recommendTask(call.param("unionId")));
        backend.route("GET", V1 + "accounts/{unionId}/profit", call -> profit(call.param("unionId")));
    }

    // ---------------------------------------------------------------- home tab

    /** The task categories; the nearby kind only when the request carries a location. */
    private Object tabs(Backend.Call call) {
        boolean located = call.query("latitude") != null && call.query("longitude") != null;
        JsonArray out = new JsonArray();
        for (JsonElement e : indicators) {
            JsonObject indicator = e.getAsJsonObject();
            if (located || !TYPE_AGENT_LOCATION.equals(string(indicator, "type"))) {
                out.add(indicator.deepCopy());
            }
        }
        return Backend.ok(out);
    }

    private JsonObject homeIndex(String unionId) {
        JsonObject out = new JsonObject();
        out.add("banners", banners);
        out.add("catgegories", categories);
        out.add("quicks", quicks);
        JsonArray recommends = new JsonArray();
        for (JsonObject task : onlineTasks()) {
            if (task.has("recommend") && task.get("recommend").getAsBoolean()) {
                recommends.add(taskListItem(task, unionId));
            }
        }
        out.add("recommends", recommends);
        return out;
    }

    /** Tasks open now (started, not ended, places left), in the server's order. */
    private List<JsonObject> onlineTasks() {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : tasks) {
            if (task.get("start_time").getAsLong() <= now && now < task.get("end_time").getAsLong()
                    && remaining(task) > 0) {
                out.add(task);
            }
        }
        out.sort(Comparator.comparingInt(task -> task.get("order").getAsInt()));
        return out;
    }

    /** Places left of a task. */
    private static int remaining(JsonObject task) {
        return task.get("task_num").getAsInt() - task.get("task_get_num").getAsInt();
    }

    private boolean hasTaken(String unionId, long taskId) {
        JsonObject mine = accountOf(unionId);
        if (mine.has("takenTasks")) {
            for (JsonElement id : mine.getAsJsonArray("takenTasks")) {
                if (id.getAsLong() == taskId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One entry of TasksListBean.list, as the caller sees it: free is the places left,
     * task_remain_num how often the caller may still take it, status 1 once the caller took it.
     */
    private JsonObject taskListItem(JsonObject task, String unionId) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "amount", "amount_type", "start_time", "end_time", "task_num",
                "task_get_num", "task_basic", "task_label", "tag_id", "order", "recommend", "created_time"}) {
            if (task.has(key)) {
                item.add(key, task.get(key));
            }
        }
        boolean taken = hasTaken(unionId, task.get("id").getAsLong());
        item.addProperty("free", remaining(task));
        item.addProperty("task_remain_num", Math.max(0, task.get("user_limit").getAsInt() - (taken ? 1 : 0)));
        item.addProperty("status", taken ? 1 : 0);
        item.addProperty("task_pic", string(task, "task_pic"));
        item.addProperty("series_id", task.has("series_id") ? task.get("series_id").getAsInt() : 0);
        return item;
    }

    /** The online list (TaskListRequestBody): filtered by tag, kind and series, sorted, one page. */
    private Object onlineTasks(Backend.Call call) {
        JsonObject body = call.body;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : onlineTasks()) {
            if (matches(body, "tag_id", task) && matches(body, "task_basic", task) && matchesSeries(body, task)) {
                found.add(task);
            }
        }
        String sort = call.bodyString("sort");
        if (sort != null && !sort.isEmpty()) {
            found.sort(sorter(sort));
        }
        int page = intOf(body, "pagenum", 1);
        int size = intOf(body, "pagesize", 15);
        JsonArray list = new JsonArray();
        for (JsonObject task : page(found, page, size)) {
            list.add(taskListItem(task, call.unionId));
        }
        JsonObject out = new JsonObject();
        out.addProperty("pagenum", page);
        out.addProperty("pagesize", size);
        out.add("list", list);
        return Backend.ok(out);
    }

    private static boolean matches(JsonObject body, String key, JsonObject task) {
        return !body.has(key) || body.get(key).isJsonNull()
                || (task.has(key) && task.get(key).getAsInt() == body.get(key).getAsInt());
    }

    private static boolean matchesSeries(JsonObject body, JsonObject task) {
        if (!body.has("s_id") || body.get("s_id").isJsonNull()) {
            return true;
        }
        return task.has("series_id") && task.get("series_id").getAsInt() == body.get("s_id").getAsInt();
    }

    /** "amount DESC", "created_time ASC", "(task_num-task_free_num) ASC" ... */
    private static Comparator<JsonObject> sorter(String sort) {
        String[] parts = sort.trim().split("\\s+");
        String key = parts[0];
        Comparator<JsonObject> order;
        if (key.startsWith("(task_num")) {
            order = Comparator.comparingInt(HomeArea::remaining);
        } else if ("amount".equals(key)) {
            order = Comparator.comparingLong(task -> Long.parseLong(task.get("amount").getAsString()));
        } else {
            order = Comparator.comparingLong(task -> task.has(key) ? task.get(key).getAsLong() : 0L);
        }
        return parts.length > 1 && "DESC".equalsIgnoreCase(parts[1]) ? order.reversed() : order;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Open tasks of one category (AgentRequestBody), each with its distance when the request
     * carries a location.
     */
    private Object availableTasks(Backend.Call call) {
        JsonObject body = call.body;
        Double latitude = doubleOf(body, "latitude");
        Double longitude = doubleOf(body, "longitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : onlineTasks()) {
            if (matches(body, "tag_id", task)) {
                found.add(task);
            }
        }
        int page = 1;
        String pageNum = call.bodyString("page_num");
        if (pageNum != null && !pageNum.isEmpty()) {
            page = Integer.parseInt(pageNum);
        }
        JsonArray list = new JsonArray();
        for (JsonObject task : page(found, page, intOf(body, "page_size", 15))) {
            JsonObject item = new JsonObject();
            item.add("id", task.get("id"));
            item.add("title", task.get("title"));
            item.addProperty("short_desc", string(task, "short_desc"));
            item.addProperty("amount", Long.parseLong(task.get("amount").getAsString()));
            item.addProperty("free", remaining(task));
            item.addProperty("status", hasTaken(call.unionId, task.get("id").getAsLong()) ? 1 : 0);
            item.add("expire_time", task.get("end_time"));
            item.addProperty("recommend", task.has("recommend") && task.get("recommend").getAsBoolean());
            if (task.has("latitude") && task.has("longitude")) {
                item.add("latitude", task.get("latitude"));
                item.add("longitude", task.get("longitude"));
                if (latitude != null && longitude != null) {
                    item.addProperty("distance", distanceMetres(latitude, longitude,
                            task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble()));
                }
            }
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Backend.ok(out);
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    // ---------------------------------------------------------------- square tab

    private JsonObject squareIndex() {
        JsonObject out = new JsonObject();
        out.add("circleList", circles);
        out.add("topicList", topics);
        return out;
    }

    /** Newest posts first, page by page (SquarePageBody); pagenum is the page to ask next. */
    private Object squarePosts(Backend.Call call) {
        int page = intOf(call.body, "page", 1);
        int rows = intOf(call.body, "rows", 10);
        List<JsonObject> sorted = new ArrayList<>(posts);
        sorted.sort(Comparator.comparingLong((JsonObject post) -> post.get("time").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject post : page(sorted, page, rows)) {
            list.add(post.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("pagenum", page + 1);
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- popup chain

    /** The newest published release, or no update while none is published. */
    /** The newest release offered to the caller: one with a rollout list only to the accounts it names. */
    private JsonObject recentVersion(String unionId) {
        for (int i = releases.size() - 1; i >= 0; i--) {
            JsonObject release = releases.get(i).getAsJsonObject();
            JsonArray rollout = release.getAsJsonArray("rollout");
            if (rollout == null || (unionId != null && rollout.contains(new JsonPrimitive(unionId)))) {
                JsonObject latest = release.deepCopy();
                latest.remove("rollout");
                latest.addProperty("hasUpdate", true);
                return latest;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasUpdate", false);
        return out;
    }

    private JsonObject accountOf(String unionId) {
        if (unionId == null || !accounts.has(unionId)) {
            return new JsonObject();
        }
        return accounts.getAsJsonObject(unionId);
    }

    /** The tasks the caller took and has not handed in yet, with their amounts in yuan. */
    private JsonObject takenTasks(String unionId) {
        Map<Long, JsonObject> byId = new HashMap<>();
        for (JsonObject task : tasks) {
            byId.put(task.get("id").getAsLong(), task);
        }
        JsonArray array = new JsonArray();
        JsonObject mine = accountOf(unionId);
        if (mine.has("takenTasks")) {
            for (JsonElement id : mine.getAsJsonArray("takenTasks")) {
                JsonObject task = byId.get(id.getAsLong());
                if (task != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("task_id", id.getAsLong());
                    item.addProperty("title", task.get("title").getAsString());
                    item.addProperty("amount", Long.parseLong(task.get("amount").getAsString()) / 1000.0);
                    array.add(item);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", array.size());
        out.add("array", array);
        return out;
    }

    private Object activePop(Backend.Call call) {
        JsonObject mine = accountOf(call.unionId);
        if (!mine.has("activePop")) {
            return Backend.fail("204", "no active popup");
        }
        return Backend.ok(mine.getAsJsonObject("activePop"));
    }

    private Object adPack(Backend.Call call) {
        JsonObject mine = accountOf(call.unionId);
        if (!mine.has("adPack")) {
            return Backend.fail("204", "no app to promote");
        }
        return Backend.ok(mine.getAsJsonObject("adPack"));
    }

    /**
     * The first open recommended task the user has not taken (BaseModel envelope: errCode "0"),
     * else a refusal.
     */
    private Object recommendTask(String unionId) {
        JsonObject out = new JsonObject();
        for (JsonObject task : onlineTasks()) {
            if (task.has("recommend") && task.get("recommend").getAsBoolean()
                    && !hasTaken(unionId, task.get("id").getAsLong())) {
                out.addProperty("errCode", "0");
                out.addProperty("errMsg", "ok");
                out.add("taskId", task.get("id"));
                out.addProperty("picUrl", string(task, "task_pic"));
                return out;
            }
        }
        out.addProperty("errCode", "1");
        out.addProperty("errMsg", "no recommended task");
        return out;
    }

    /** The account's profit by kind, with the total summed from the parts. */
    private Object profit(String unionId) {
        JsonObject parts = accountOf(unionId).has("profit") ? accountOf(unionId).getAsJsonObject("profit")
                : new JsonObject();
        JsonObject out = new JsonObject();
        long total = 0;
        for (String key : new String[]{"shareAwardProfit", "taskProfit", "launchTaskProfit", "invitedProfit",
                "scanProfit", "newerTaskAwardProfit", "subsBonus", "commisionProfit", "checkInProfit"}) {
            long value = parts.has(key) ? parts.get(key).getAsLong() : 0L;
            out.addProperty(key, value);
            total += value;
        }
        out.addProperty("totalProfit", total);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static Double doubleOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : null;
    }
}
