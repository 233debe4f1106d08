// Stand-in for the backend's review ("judge") endpoints: the task list, a task's detail, its
// study material, the exam before judging (scored against the seed's answers: a pass unlocks
// judging), the questions one judges, the answers (each takes one of the task's places; one the
// server knows the answer of is settled at once, paid when right) and the user's record per task.
// Answers are computed from the request and the state seeded from stubs/server/seed/judge.json.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JudgeArea implements Backend.Area {

    private static final String JUDGE = "/v3/pikachu/judge/";
    private static final int STATUS_PAGE_SIZE = 10;

    /** One user's state on one task. Money in 1/1000 yuan, times in s. */
    private static class Record {
        boolean passed;
        int examJoins;
        int examServed;
        final Map<Long, String> answers = new LinkedHashMap<>();
        final Set<Long> skipped = new HashSet<>();
        long right;
        long wrong;
        long waiting;
        long lastTaskTime;
        long lastAccountTime;
    }

    private final Map<Long, JsonObject> tasks = new LinkedHashMap<>();
    /** Question id (exam or judging) to its task. */
    private final Map<Long, JsonObject> taskOfQuestion = new HashMap<>();
    private final Map<Long, JsonObject> questions = new HashMap<>();
    /** Per union id, per task id. */
    private final Map<String, Map<Long, Record>> records = new HashMap<>();

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("judge");
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            tasks.put(task.get("id").getAsLong(), task);
            List<JsonElement> all = new ArrayList<>();
            task.getAsJsonObject("exam").getAsJsonArray("questions").forEach(all::add);
            task.getAsJsonArray("questions").forEach(all::add);
            for (JsonElement q : all) {
                long id = q.getAsJsonObject().get("id").getAsLong();
                taskOfQuestion.put(id, task);
                questions.put(id, q.getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonObject().getAsJsonArray("passed")) {
                record(e.getKey(), id.getAsLong()).passed = true;
            }
        }

        backend.route("POST", JUDGE + "task/list", this::taskList);
        backend.route("POST", JUDGE + "task/detail", call -> withTask(call, "id", task -> Backend.ok(detail(task, call.unionId))));
        backend.route("POST", JUDGE + "task/validate", call -> withTask(call, "id", this::validate));
        backend.route("POST", JUDGE + "study/helps", call -> withTask(call, "gid", task -> Backend.ok(studyHelp(task))));
        backend.route("POST", JUDGE + "study/exam/detail", call -> withTask(call, "tid", task -> Backend.ok(examInfo(task, call.unionId))));
        backend.route("POST", JUDGE + "study/q", call -> withTask(call, "tid", task -> examQuestion(task, call.unionId)));
        backend.route("POST", JUDGE + "study/as", this::submitExam);
        backend.route("POST", JUDGE + "task/q", call -> withTask(call, "id", task -> judgeQuestion(task, call.unionId)));
        backend.route("POST", JUDGE + "task/a", this::answer);
        backend.route("POST", JUDGE + "task/skip", this::skip);
        backend.route("POST", JUDGE + "task/status", this::status);
    }

    private interface TaskHandler {
        Object handle(JsonObject task) throws Exception;
    }

    /** Runs the handler with the task the query parameter names, or refuses an unknown one. */
    private Object withTask(Backend.Call call, String param, TaskHandler handler) throws Exception {
        String id = call.query(param);
        JsonObject task = id == null ? null : tasks.get(Long.parseLong(id));
        if (task == null) {
            return Backend.fail("500101", "任务不存在");
        }
        return handler.handle(task);
    }

    private Record record(String unionId, long taskId) {
        return records.computeIfAbsent(unionId == null ? "" : unionId, k -> new HashMap<>())
                .computeIfAbsent(taskId, k -> new Record());
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** 1 not started, 2 open, 3 all places taken, 4 ended. */
    private static int status(JsonObject task) {
        if (now() < task.get("start_time").getAsLong()) {
            return 1;
        }
        if (now() >= task.get("end_time").getAsLong()) {
            return 4;
        }
        return task.get("nums").getAsLong() > 0 ? 2 : 3;
    }

    // ---------------------------------------------------------------- tasks

    /** Open tasks, newest first, a page after the cursor id; id is the next cursor, "0" at the end. */
    private Object taskList(Backend.Call call) {
        long cursor = Long.parseLong(call.query("id") == null ? "0" : call.query("id"));
        int size = Integer.parseInt(call.query("pagesize") == null ? "10" : call.query("pagesize"));
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject task : tasks.values()) {
            if (status(task) == 2 && (cursor == 0 || id(task) < cursor)) {
                open.add(task);
            }
        }
        open.sort(Comparator.comparingLong(JudgeArea::id).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject task : open.subList(0, Math.min(size, open.size()))) {
            list.add(listItem(task, call.unionId));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", open.size() > size ? String.valueOf(id(open.get(size - 1))) : "0");
        out.add("list", list);
        return Backend.ok(out);
    }

    private JsonObject listItem(JsonObject task, String unionId) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "amount", "show_nums", "sum_nums", "nums", "max_submit_time",
                "start_time", "end_time", "order", "gid"}) {
            item.add(key, task.get(key));
        }
        item.addProperty("check_pass", record(unionId, id(task)).passed ? 1 : 2);
        return item;
    }

    private JsonObject detail(JsonObject task, String unionId) {
        JsonObject out = listItem(task, unionId);
        out.add("desc", task.get("desc"));
        out.add("skills", task.get("skills"));
        out.add("join_count", task.get("join_count"));
        out.add("right_rate", task.getAsJsonObject("exam").get("right_rate"));
        out.addProperty("status", status(task));
        return out;
    }

    /** Whether the task can be worked on now: started, not ended, places left. */
    private Object validate(JsonObject task) {
        switch (status(task)) {
            case 1:
                return Backend.fail("500102", "任务还未开始");
            case 3:
                return Backend.fail("500102", "任务题目已全部完成");
            case 4:
                return Backend.fail("500102", "任务已结束");
            default:
                return Backend.ok(null);
        }
    }

    // ---------------------------------------------------------------- study and exam

    private JsonObject studyHelp(JsonObject task) {
        JsonObject study = task.getAsJsonObject("study");
        JsonObject out = new JsonObject();
        out.add("hashcode", study.get("hashcode"));
        JsonArray list = new JsonArray();
        for (JsonElement e : study.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("isFinish", false);
            list.add(item);
        }
        out.add("list", list);
        return out;
    }

    private JsonObject examInfo(JsonObject task, String unionId) {
        JsonObject exam = task.getAsJsonObject("exam");
        JsonObject out = new JsonObject();
        out.add("pass_num", exam.get("pass_num"));
        out.add("max_check_nums", exam.get("max_check_nums"));
        out.add("allow_fail_nums", exam.get("allow_fail_nums"));
        out.addProperty("join_nums", record(unionId, id(task)).examJoins);
        out.add("right_rate", exam.get("right_rate"));
        out.add("pop_up", exam.get("pop_up"));
        return out;
    }

    private static int triesLeft(JsonObject task, Record record) {
        return task.getAsJsonObject("exam").get("allow_fail_nums").getAsInt() - record.examJoins;
    }

    /** The next exam question, in turn; none once passed or out of tries. */
    private Object examQuestion(JsonObject task, String unionId) {
        Record record = record(unionId, id(task));
        JsonObject exam = task.getAsJsonObject("exam");
        JsonArray pool = exam.getAsJsonArray("questions");
        if (record.passed) {
            return Backend.fail("500108", "你已通过考核");
        }
        if (triesLeft(task, record) <= 0 || pool.size() == 0) {
            return Backend.fail("500104", "考核机会已用完");
        }
        JsonObject question = questionOut(pool.get(record.examServed % pool.size()).getAsJsonObject());
        record.examServed++;
        question.addProperty("check_nums", record.examJoins);
        question.add("max_check_nums", exam.get("max_check_nums"));
        return Backend.ok(question);
    }

    /** A question as the app reads it: without the answer the server knows. */
    private static JsonObject questionOut(JsonObject question) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "type", "question", "options"}) {
            out.add(key, question.get(key));
        }
        return out;
    }

    /** Option ids in one order, so "3,1" and "1,3" are the same answer. */
    private static String normal(String answer) {
        if (answer == null) {
            return null;
        }
        String[] ids = answer.replace(" ", "").split(",");
        Arrays.sort(ids);
        return String.join(",", ids);
    }

    private boolean isRight(long questionId, String answer) {
        JsonElement known = questions.get(questionId).get("answer");
        return known != null && !known.isJsonNull() && known.getAsString().equals(normal(answer));
    }

    /** Scores the exam's answers; every answer carries the accuracy, as the app reads it even on a refusal. */
    private Object submitExam(Backend.Call call) {
        JsonArray answers = call.text.startsWith("[") ? JsonParser.parseString(call.text).getAsJsonArray() : new JsonArray();
        JsonObject task = null;
        int right = 0;
        for (JsonElement e : answers) {
            long questionId = e.getAsJsonObject().get("id").getAsLong();
            task = taskOfQuestion.get(questionId);
            JsonElement answer = e.getAsJsonObject().get("answer");
            if (task != null && answer != null && !answer.isJsonNull() && isRight(questionId, answer.getAsString())) {
                right++;
            }
        }
        JsonObject result = new JsonObject();
        if (task == null) {
            result.addProperty("right_rate", 0);
            Map<String, Object> out = Backend.fail("500101", "没有可评分的答案");
            out.put("result", result);
            return out;
        }
        JsonObject exam = task.getAsJsonObject("exam");
        Record record = record(call.unionId, id(task));
        int rate = right * 100 / Math.max(answers.size(), exam.get("max_check_nums").getAsInt());
        result.addProperty("right_rate", rate);
        Map<String, Object> out;
        if (record.passed) {
            out = Backend.fail("500108", "你已通过考核");
        } else if (triesLeft(task, record) <= 0) {
            out = Backend.fail("500104", "考核机会已用完");
        } else {
            record.examJoins++;
            if (rate >= exam.get("right_rate").getAsInt()) {
                record.passed = true;
                exam.addProperty("pass_num", exam.get("pass_num").getAsLong() + 1);
                out = Backend.ok(result);
                out.put("message", "考核通过，可以开始答题");
            } else if (triesLeft(task, record) <= 0) {
                out = Backend.fail("500104", "正确率未达标，考核机会已用完");
            } else {
                out = Backend.fail("500103", "正确率未达标，再学习一下吧");
            }
        }
        out.put("result", result);
        return out;
    }

    // ---------------------------------------------------------------- judging

    private static long rate(Record record) {
        long scored = record.right + record.wrong;
        return scored == 0 ? 0 : record.right * 100 / scored;
    }

    /** The next question the user has neither answered nor skipped; only after a passed exam. */
    private Object judgeQuestion(JsonObject task, String unionId) {
        Record record = record(unionId, id(task));
        if (!record.passed) {
            return Backend.fail("500105", "请先通过考核再答题");
        }
        for (JsonElement e : task.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            if (!record.answers.containsKey(id(question)) && !record.skipped.contains(id(question))) {
                JsonObject out = questionOut(question);
                out.addProperty("nums", record.answers.size());
                out.add("max_submit_time", task.get("max_submit_time"));
                out.add("right_rate", task.getAsJsonObject("exam").get("right_rate"));
                out.addProperty("user_right_rate", rate(record));
                out.addProperty("known", false);
                return Backend.ok(out);
            }
        }
        return Backend.fail("500106", "本任务的题目你已全部答完");
    }

    /** Checks that the user may answer the question now; null when so, else the refusal. */
    private Object refusal(String unionId, long questionId) {
        JsonObject task = taskOfQuestion.get(questionId);
        if (task == null || !task.getAsJsonArray("questions").contains(questions.get(questionId))) {
            return Backend.fail("500101", "题目不存在");
        }
        Record record = record(unionId, id(task));
        if (!record.passed) {
            return Backend.fail("500105", "请先通过考核再答题");
        }
        if (record.answers.containsKey(questionId) || record.skipped.contains(questionId)) {
            return Backend.fail("500107", "这道题已经答过了");
        }
        return status(task) == 2 ? null : validate(task);
    }

    /** Records the answer: it takes one place; a known answer is settled at once, paid when right. */
    private Object answer(Backend.Call call) {
        long questionId = Long.parseLong(call.query("id"));
        Object refusal = refusal(call.unionId, questionId);
        if (refusal != null) {
            return refusal;
        }
        String answer = call.query("answer");
        JsonObject task = taskOfQuestion.get(questionId);
        Record record = record(call.unionId, id(task));
        record.answers.put(questionId, normal(answer));
        task.addProperty("nums", task.get("nums").getAsLong() - 1);
        record.lastTaskTime = now() / 1000;
        JsonElement known = questions.get(questionId).get("answer");
        if (known == null || known.isJsonNull()) {
            record.waiting++;
        } else if (isRight(questionId, answer)) {
            record.right++;
            record.lastAccountTime = record.lastTaskTime;
        } else {
            record.wrong++;
        }
        return Backend.ok(null);
    }

    private Object skip(Backend.Call call) {
        long questionId = Long.parseLong(call.query("id"));
        Object refusal = refusal(call.unionId, questionId);
        if (refusal != null) {
            return refusal;
        }
        record(call.unionId, id(taskOfQuestion.get(questionId))).skipped.add(questionId);
        return Backend.ok(null);
    }

    /** The user's record per task answered, sorted as asked ("last_account_time DESC" ...), one page. */
    private Object status(Backend.Call call) {
        Map<Long, Record> mine = records.getOrDefault(call.unionId == null ? "" : call.unionId, new HashMap<>());
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Record> e : mine.entrySet()) {
            Record record = e.getValue();
            if (record.answers.isEmpty()) {
                continue;
            }
            JsonObject task = tasks.get(e.getKey());
            long price = task.get("amount").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("tid", e.getKey());
            row.add("title", task.get("title"));
            row.addProperty("nums", record.answers.size());
            row.addProperty("check_pass", record.right);
            row.addProperty("check_defeate", record.wrong);
            row.addProperty("check_wait", record.waiting);
            row.addProperty("account_pass", record.right);
            row.addProperty("price", price / 1000.0);
            row.addProperty("predict_amount", (record.right + record.waiting) * price / 1000.0);
            row.addProperty("give_amount", record.right * price / 1000.0);
            row.addProperty("last_task_time", record.lastTaskTime);
            row.addProperty("last_account_time", record.lastAccountTime);
            rows.add(row);
        }
        String[] order = (call.query("order") == null ? "last_account_time DESC" : call.query("order")).split(" ");
        String key = order[0];
        boolean desc = order.length > 1 && "DESC".equalsIgnoreCase(order[1]);
        // rows with a time first, in the order asked; then by task id in the same direction
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject row) -> row.get(key).getAsLong() == 0)
                .thenComparingLong(row -> (desc ? -1 : 1) * row.get(key).getAsLong())
                .thenComparingLong(row -> (desc ? -1 : 1) * row.get("tid").getAsLong());
        rows.sort(byTime);
        int page = Integer.parseInt(call.query("page_num") == null ? "1" : call.query("page_num"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * STATUS_PAGE_SIZE; i >= 0 && i < rows.size() && i < page * STATUS_PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return Backend.ok(out);
    }
}
