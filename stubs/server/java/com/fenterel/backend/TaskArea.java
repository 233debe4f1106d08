// Stand-in for the backend's paid-task ("agent") endpoints: the task lists by category, hidden and
// nearby, hiding a task, its detail, taking it, signing its agreement, its proof steps, saving and
// handing in the proof, the user's own tasks and cancelling one, and the results of shared tasks.
// It works on the task table of HomeArea (home.json), so a task taken here has one place less on the
// home list too; what each user did with each task (the "cert") is kept here, seeded from
// stubs/server/seed/task.json. Files handed in as proof must have been stored through QiniuArea.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";
    private static final String FILE_PREFIX = "http://files.cdn.example/";

    /** Status of a user's task, as the app numbers it (AgentConfigEnum.AgentTaskStatus). */
    public static final int TAKEN = 1, IN_REVIEW = 2, PASSED = 3, FAILED = 4, AGAIN = 5;

    /** What one user did with one task. */
    public static class Cert {
        public long taskId;
        public long certId;
        public int status;
        public String reason;
        public long checkTime;
        /** The proof by component id: the draft, then what was handed in. */
        public final Map<String, String> values = new LinkedHashMap<>();
    }

    private Backend backend;
    private HomeArea home;
    private JsonObject details;
    private JsonObject shares;
    private long nextCertId = 9001;
    /** Per union id, the user's tasks by task id. */
    private final Map<String, Map<Long, Cert>> certs = new LinkedHashMap<>();
    /** Per union id, the tasks the user hid. */
    private final Map<String, Set<Long>> hidden = new LinkedHashMap<>();
    /** Per union id, the agreements the user signed. */
    private final Map<String, Set<Long>> signed = new LinkedHashMap<>();
    /** Each proof file checked, with the proof (cert) it was first handed in for. */
    private final Map<String, Long> checkedFiles = new LinkedHashMap<>();
    /** Per union id, the tasks the user shared on WeChat. */
    public final Map<String, List<Long>> sharedTasks = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        home = backend.area(HomeArea.class);
        JsonObject seed = backend.seed("task");
        details = seed.getAsJsonObject("details");
        shares = seed.getAsJsonObject("shares");
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("certs").entrySet()) {
            for (JsonElement e : user.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Cert cert = newCert(user.getKey(), o.get("task_id").getAsLong(), o.get("cert_id").getAsLong());
                cert.status = o.get("status").getAsInt();
                cert.reason = o.has("reason") ? o.get("reason").getAsString() : null;
                cert.checkTime = o.has("check_time") ? o.get("check_time").getAsLong() : 0;
                for (Map.Entry<String, JsonElement> value : o.getAsJsonObject("values").entrySet()) {
                    cert.values.put(value.getKey(), value.getValue().getAsString());
                }
            }
        }

        backend.route("POST", V3 + "agent/task/available", this::available);
        backend.route("POST", V3 + "agent/task/ignore", this::ignore);
        backend.route("POST", V3 + "agent/task/detail", this::detail);
        backend.route("POST", V1 + "task/{unionId}/receive/{id}", this::receive);
        backend.route("POST", V3 + "agent/task/sign", this::sign);
        backend.route("POST", V3 + "agent/task/steps", this::steps);
        backend.route("POST", V3 + "agent/task/cert/save", call -> saveProof(call, false));
        backend.route("POST", V3 + "agent/task/cert/submit", call -> saveProof(call, true));
        backend.route("POST", V3 + "agent/task/mine", this::mine);
        backend.route("POST", V3 + "agent/task/cancel", this::cancel);
        backend.route("POST", V3 + "agent/task/pic/check", this::checkFile);
        backend.route("POST", V3 + "agent/share/task", this::shared);
        backend.route("POST", V3 + "common/share/my/task/list", this::myShares);
        backend.route("POST", V3 + "agent/share/count", this::shareCount);
        backend.route("POST", V3 + "agent/share/status", this::shareStatus);
        backend.route("POST", V3 + "agent/share/miniProgram", this::miniProgram);
        backend.route("POST", V3 + "agent/share/weixin/mini", this::miniProgramCard);
    }

    /** The user's cert of the task, or null; the tasks home.json lists as taken count as taken. */
    public Cert cert(String unionId, long taskId) {
        Map<Long, Cert> mine = certs.get(unionId);
        Cert cert = mine == null ? null : mine.get(taskId);
        if (cert == null && unionId != null && home.takenIds(unionId).contains(taskId)) {
            cert = newCert(unionId, taskId, nextCertId++);
            cert.status = TAKEN;
        }
        return cert;
    }

    private Cert newCert(String unionId, long taskId, long certId) {
        Cert cert = new Cert();
        cert.taskId = taskId;
        cert.certId = certId;
        certs.computeIfAbsent(unionId, k -> new LinkedHashMap<>()).put(taskId, cert);
        return cert;
    }

    private JsonObject task(long id) {
        for (JsonObject task : home.tasks) {
            if (task.get("id").getAsLong() == id) {
                return task;
            }
        }
        return null;
    }

    private JsonObject details(long id) {
        return details.has(String.valueOf(id)) ? details.getAsJsonObject(String.valueOf(id)) : new JsonObject();
    }

    private static boolean ended(JsonObject task) {
        long now = System.currentTimeMillis();
        return now < task.get("start_time").getAsLong() || now >= task.get("end_time").getAsLong();
    }

    // ---------------------------------------------------------------- lists

    /**
     * Open tasks (AgentRequestBody): the hidden ones when hide is true, else the others; of one tag;
     * with a position, only the located ones, nearest first. id is the next page, "0" after the last.
     */
    private Object available(Backend.Call call) {
        JsonObject body = call.body;
        boolean hide = body.has("hide") && !body.get("hide").isJsonNull() && body.get("hide").getAsBoolean();
        Double latitude = doubleOf(body, "latitude");
        Double longitude = doubleOf(body, "longitude");
        Set<Long> mineHidden = hidden.getOrDefault(call.unionId, new HashSet<>());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : home.onlineTasks()) {
            boolean isHidden = mineHidden.contains(task.get("id").getAsLong());
            boolean tagged = !body.has("tag_id") || body.get("tag_id").isJsonNull()
                    || task.get("tag_id").getAsInt() == body.get("tag_id").getAsInt();
            boolean placed = latitude == null || longitude == null || task.has("latitude");
            if (isHidden == hide && tagged && placed) {
                found.add(task);
            }
        }
        if (latitude != null && longitude != null) {
            found.sort(Comparator.comparingDouble(task -> HomeArea.distanceMetres(latitude, longitude,
                    task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble())));
        }
        int size = body.has("page_size") && !body.get("page_size").isJsonNull() ? body.get("page_size").getAsInt() : 10;
        String pageNum = call.bodyString("page_num");
        int page = pageNum == null || pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject task = found.get(i);
            long id = task.get("id").getAsLong();
            Cert cert = cert(call.unionId, id);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("title", task.get("title"));
            item.add("short_desc", task.get("short_desc"));
            item.addProperty("amount", Long.parseLong(task.get("amount").getAsString()));
            item.addProperty("free", HomeArea.remaining(task));
            item.add("expire_time", task.get("end_time"));
            item.addProperty("status", cert == null ? 0 : cert.status);
            item.addProperty("cert_id", cert == null ? 0 : cert.certId);
            item.addProperty("recommend", task.has("recommend") && task.get("recommend").getAsBoolean());
            if (task.has("latitude")) {
                item.add("latitude", task.get("latitude"));
                item.add("longitude", task.get("longitude"));
                if (latitude != null && longitude != null) {
                    item.addProperty("distance", HomeArea.distanceMetres(latitude, longitude,
                            task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble()));
                }
            }
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", page * size < found.size() ? String.valueOf(page + 1) : "0");
        out.add("list", list);
        return Backend.ok(out);
    }

    /** Hides the task from the user's lists (status true), or shows it again. */
    private Object ignore(Backend.Call call) {
        long id = Long.parseLong(call.query("id"));
        if (task(id) == null) {
            return Backend.fail("404", "任务不存在");
        }
        Set<Long> mine = hidden.computeIfAbsent(call.unionId, k -> new HashSet<>());
        if (Boolean.parseBoolean(call.query("status"))) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return Backend.ok(null);
    }

    /** A proof file passes unless it was already handed in for another proof. */
    private synchronized Object checkFile(Backend.Call call) {
        long certId = Long.parseLong(call.query("cert_id"));
        Long first = checkedFiles.putIfAbsent(call.query("value"), certId);
        return first == null || first == certId ? Backend.ok(null) : Backend.fail("400", "该文件已用于其他任务");
    }

    // ---------------------------------------------------------------- detail, take, sign

    private Object detail(Backend.Call call) {
        long id = call.body.get("id").getAsLong();
        JsonObject task = task(id);
        if (task == null) {
            return Backend.fail("404", "任务不存在");
        }
        JsonObject more = details(id);
        Cert cert = cert(call.unionId, id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("title", task.get("title"));
        out.addProperty("desc", more.has("desc") ? more.get("desc").getAsString() : "");
        out.addProperty("task_pic", more.has("task_pic") ? more.get("task_pic").getAsString() : "");
        out.addProperty("amount", Long.parseLong(task.get("amount").getAsString()));
        out.add("amount_type", task.get("amount_type"));
        out.addProperty("free", HomeArea.remaining(task));
        out.add("receive_num", task.get("task_get_num"));
        out.add("expire_time", task.get("end_time"));
        out.add("endTime", task.get("end_time"));
        out.add("check_desc", more.get("check_desc"));
        out.addProperty("status", cert == null ? 0 : cert.status);
        out.addProperty("end", ended(task));
        out.addProperty("again", cert != null && cert.status == AGAIN);
        out.addProperty("can_receive", cert == null && HomeArea.remaining(task) > 0);
        out.addProperty("can_share", more.has("can_share") ? more.get("can_share").getAsString() : "0");
        out.addProperty("share_award", more.has("share_award") ? more.get("share_award").getAsLong() : 0);
        out.addProperty("cert_id", cert == null ? 0 : cert.certId);
        if (cert != null && cert.status == TAKEN) {
            // Taken, not handed in: the time left to hand it in, until the task ends.
            out.addProperty("commit_str", "剩余提交时间：");
            out.addProperty("submit_time", Math.max(0, task.get("end_time").getAsLong() - System.currentTimeMillis()));
        }
        if (cert != null && cert.reason != null) {
            out.addProperty("reason", cert.reason);
        }
        if (task.has("latitude")) {
            out.add("latitude", task.get("latitude"));
            out.add("longitude", task.get("longitude"));
        }
        if (more.has("agreement")) {
            JsonObject agreement = more.getAsJsonObject("agreement").deepCopy();
            boolean done = cert != null || signed.getOrDefault(call.unionId, new HashSet<>()).contains(id);
            agreement.addProperty("task_agreement", done ? "1" : "0");
            out.add("task_agreement", agreement);
        }
        return Backend.ok(out);
    }

    /** Takes the task (BaseModel envelope): errMsg is the new cert id, or the refusal. */
    private Object receive(Backend.Call call) {
        String unionId = call.param("unionId");
        long id = Long.parseLong(call.param("id"));
        JsonObject task = task(id);
        JsonObject out = new JsonObject();
        String refusal = null;
        if (task == null) {
            refusal = "任务不存在";
        } else if (ended(task)) {
            refusal = "任务已结束";
        } else if (cert(unionId, id) != null) {
            refusal = "你已经领取过这个任务";
        } else if (HomeArea.remaining(task) <= 0) {
            refusal = "任务名额已满";
        } else if (details(id).has("agreement") && !signed.getOrDefault(unionId, new HashSet<>()).contains(id)) {
            refusal = "请先签署任务协议";
        }
        if (refusal != null) {
            out.addProperty("errCode", "1");
            out.addProperty("errMsg", refusal);
            return out;
        }
        task.addProperty("task_get_num", task.get("task_get_num").getAsInt() + 1);
        Cert cert = newCert(unionId, id, nextCertId++);
        cert.status = TAKEN;
        home.setTaken(unionId, id, true);
        out.addProperty("errCode", "0");
        out.addProperty("errMsg", String.valueOf(cert.certId));
        return out;
    }

    private Object sign(Backend.Call call) {
        long id = call.body.get("task_id").getAsLong();
        JsonObject more = details(id);
        if (!more.has("agreement") || more.getAsJsonObject("agreement").get("agreement_id").getAsLong()
                != call.body.get("agreement_id").getAsLong()) {
            return Backend.fail("400", "协议不存在");
        }
        signed.computeIfAbsent(call.unionId, k -> new HashSet<>()).add(id);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- proof

    /** The steps of the task's proof, with what the user saved or handed in as the values. */
    private Object steps(Backend.Call call) {
        long id = Long.parseLong(call.query("id"));
        Cert cert = cert(call.unionId, id);
        if (cert == null) {
            return Backend.fail("403", "请先领取任务");
        }
        JsonArray steps = details(id).getAsJsonArray("steps").deepCopy();
        for (JsonElement step : steps) {
            for (JsonElement c : step.getAsJsonObject().getAsJsonArray("component")) {
                JsonObject component = c.getAsJsonObject();
                String value = cert.values.get(component.get("id").getAsString());
                if (value != null) {
                    component.addProperty("value", value);
                }
                if (cert.status == AGAIN && cert.reason != null) {
                    component.addProperty("redo_reason", cert.reason);
                }
            }
        }
        return Backend.ok(steps);
    }

    /**
     * Saves the proof (task_id, cert_id and a value by component id); handing it in needs every
     * component of the required steps and every file stored, and puts the task in review.
     */
    private Object saveProof(Backend.Call call, boolean handIn) {
        long id = Long.parseLong(call.bodyString("task_id"));
        Cert cert = cert(call.unionId, id);
        if (cert == null || cert.certId != Long.parseLong(call.bodyString("cert_id"))) {
            return Backend.fail("403", "请先领取任务");
        }
        if (cert.status != TAKEN && cert.status != AGAIN) {
            return Backend.fail("400", "任务已提交，不能修改");
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
            if (!e.getKey().equals("task_id") && !e.getKey().equals("cert_id") && !e.getValue().isJsonNull()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
        }
        QiniuArea storage = backend.area(QiniuArea.class);
        for (String value : values.values()) {
            String url = value.startsWith("{") ? value.replaceAll(".*\"url\":\"([^\"]*)\".*", "$1") : value;
            if (url.startsWith(FILE_PREFIX) && (storage == null || !storage.files.containsKey(url.substring(FILE_PREFIX.length())))) {
                return Backend.fail("400", "文件未上传成功，请重新上传");
            }
        }
        if (handIn) {
            for (JsonElement step : details(id).getAsJsonArray("steps")) {
                if (step.getAsJsonObject().get("skip").getAsInt() != 0) {
                    continue;
                }
                for (JsonElement c : step.getAsJsonObject().getAsJsonArray("component")) {
                    String value = values.get(c.getAsJsonObject().get("id").getAsString());
                    if (value == null || value.isEmpty()) {
                        return Backend.fail("400", "请完成「" + c.getAsJsonObject().get("title_name").getAsString() + "」");
                    }
                }
            }
        }
        cert.values.clear();
        cert.values.putAll(values);
        if (handIn) {
            cert.status = IN_REVIEW;
            cert.reason = null;
            home.setTaken(call.unionId, id, false);
        }
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- my tasks

    /** The user's tasks in groups: to do, in review, done. */
    private Object mine(Backend.Call call) {
        String[] groups = {"进行中", "审核中", "已完成"};
        List<Map<String, List<JsonObject>>> out = new ArrayList<>();
        for (String group : groups) {
            Map<String, List<JsonObject>> page = new LinkedHashMap<>();
            page.put(group, new ArrayList<>());
            out.add(page);
        }
        for (long id : home.takenIds(call.unionId)) {
            cert(call.unionId, id);
        }
        for (Cert cert : certs.getOrDefault(call.unionId, new LinkedHashMap<>()).values()) {
            JsonObject task = task(cert.taskId);
            if (task == null) {
                continue;
            }
            int group = cert.status == TAKEN || cert.status == AGAIN ? 0 : cert.status == IN_REVIEW ? 1 : 2;
            String[] labels = {"", "待提交", "审核中", "已通过", "未通过", "需修改"};
            JsonObject item = new JsonObject();
            item.addProperty("task_status", ended(task) ? 0 : 1);
            item.addProperty("cert_status", cert.status);
            item.addProperty("out_status", 0);
            item.addProperty("task_amount", String.valueOf(Long.parseLong(task.get("amount").getAsString()) / 1000.0));
            item.add("task_title", task.get("title"));
            item.addProperty("task_id", cert.taskId);
            item.addProperty("status", labels[cert.status]);
            item.addProperty("desc", cert.status == TAKEN ? details(cert.taskId).get("check_desc").getAsString()
                    : cert.reason != null ? cert.reason : labels[cert.status]);
            item.addProperty("cert_id", cert.certId);
            item.addProperty("check_time", cert.checkTime);
            item.add("check_desc", details(cert.taskId).get("check_desc"));
            if (cert.reason != null) {
                item.addProperty("reason", cert.reason);
            }
            out.get(group).get(groups[group]).add(item);
        }
        return Backend.ok(out);
    }

    /** Gives a taken task back before handing it in: its place returns to the task. */
    private Object cancel(Backend.Call call) {
        long id = Long.parseLong(call.query("task_id"));
        Cert cert = cert(call.unionId, id);
        if (cert == null) {
            return Backend.fail("404", "你没有领取这个任务");
        }
        if (cert.status != TAKEN) {
            return Backend.fail("400", "任务已提交，不能取消");
        }
        certs.get(call.unionId).remove(id);
        JsonObject task = task(id);
        task.addProperty("task_get_num", task.get("task_get_num").getAsInt() - 1);
        home.setTaken(call.unionId, id, false);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- shares

    /** A share of the task on WeChat, reported by the app once WeChat says it was shared. */
    private Object shared(Backend.Call call) {
        long id = Long.parseLong(call.query("taskId"));
        if (task(id) == null || !"1".equals(details(id).has("can_share") ? details(id).get("can_share").getAsString() : "0")) {
            return Backend.fail("400", "这个任务不能分享");
        }
        sharedTasks.computeIfAbsent(call.unionId, k -> new ArrayList<>()).add(id);
        return Backend.ok(null);
    }

    private List<JsonObject> shareRecords(String unionId, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        if (unionId != null && shares.has(unionId)) {
            for (JsonElement e : shares.getAsJsonArray(unionId)) {
                if (taskId == null || e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The tasks the user shared, with how many friends took and passed them and what that earned. */
    private Object myShares(Backend.Call call) {
        Map<String, JsonObject> byTask = new LinkedHashMap<>();
        for (JsonObject record : shareRecords(call.unionId, null)) {
            String taskId = record.get("task_id").getAsString();
            JsonObject task = task(Long.parseLong(taskId));
            long award = details(Long.parseLong(taskId)).get("share_award").getAsLong();
            JsonObject item = byTask.computeIfAbsent(taskId, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("task_id", Long.parseLong(taskId));
                o.add("task_title", task.get("title"));
                o.addProperty("task_share_amount", award);
                o.addProperty("sum_amount", 0L);
                o.addProperty("open_num", 0);
                o.addProperty("finish_num", 0);
                return o;
            });
            item.addProperty("open_num", item.get("open_num").getAsInt() + 1);
            if ("3".equals(record.get("status").getAsString())) {
                item.addProperty("finish_num", item.get("finish_num").getAsInt() + 1);
                item.addProperty("sum_amount", item.get("sum_amount").getAsLong() + award);
            }
        }
        int page = call.query("pageNum") == null ? 1 : Integer.parseInt(call.query("pageNum"));
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(byTask.values());
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Backend.ok(out);
    }

    /** How many friends handed in, passed and failed the shared task, and what it earned. */
    private Object shareCount(Backend.Call call) {
        String taskId = call.query("task_id");
        int commit = 0, success = 0, fail = 0;
        for (JsonObject record : shareRecords(call.unionId, taskId)) {
            String status = record.get("status").getAsString();
            commit += status.equals("1") ? 0 : 1;
            success += status.equals("3") ? 1 : 0;
            fail += status.equals("4") ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("task_count_commit", commit);
        out.addProperty("task_count_success", success);
        out.addProperty("task_count_fail", fail);
        JsonObject more = taskId == null ? new JsonObject() : details(Long.parseLong(taskId));
        out.addProperty("share_amount", success * (more.has("share_award") ? more.get("share_award").getAsLong() : 0));
        return Backend.ok(out);
    }

    /** The statuses of one friend's proof of the shared task (the friend's uid searched for). */
    private Object shareStatus(Backend.Call call) {
        String friend = call.query("prentice_uid");
        JsonArray out = new JsonArray();
        for (JsonObject record : shareRecords(call.unionId, call.query("task_id"))) {
            if (friend == null || friend.isEmpty() || record.get("prentice_uid").getAsString().equals(friend)) {
                JsonObject item = new JsonObject();
                item.add("status", record.get("status"));
                item.add("task_id", record.get("task_id"));
                out.add(item);
            }
        }
        return Backend.ok(out);
    }

    /** The mini program page that shows the task to a friend. */
    private Object miniProgram(Backend.Call call) {
        long id = Long.parseLong(call.query("id"));
        if (task(id) == null) {
            return Backend.fail("404", "任务不存在");
        }
        return Backend.ok("pages/task/detail?id=" + id + "&from=" + call.unionId);
    }

    /** What a WeChat card of the task links to: its web page and its mini program page, with the task's picture. */
    private Object miniProgramCard(Backend.Call call) {
        long id = Long.parseLong(call.query("id"));
        if (task(id) == null) {
            return Backend.fail("404", "任务不存在");
        }
        JsonObject more = details(id);
        JsonObject out = new JsonObject();
        out.addProperty("h5_url", "http://task.h5.example/task/" + id + "?from=" + call.unionId);
        out.addProperty("mini_pic_url", more.has("task_pic") ? more.get("task_pic").getAsString() : "");
        out.addProperty("mini_url", "pages/task/detail?id=" + id + "&from=" + call.unionId);
        out.addProperty("mini_id", "gh_task_mini");
        return Backend.ok(out);
    }

    private static Double doubleOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : null;
    }
}
