// Stand-in for the backend's square (community) endpoints: the square's index and feed, topics and
// circles (details, creation, likes), posts (publish, forward, detail, likes), comments and
// replies, reports, a user's home page, and the news about the caller's posts (forwards, comments,
// likes, notifications). Answers are computed from the request and the state seeded from
// stubs/server/seed/square.json; the caller is the account of the request's union id.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class SquareArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    /** Kinds of a like, comment or report target (LikeBody, ReportBody). */
    private static final int POST = 1;
    private static final int COMMENT = 2;
    private static final int SQUARE = 3;
    /** Kinds of a square (SquareCreateBody.type, SquareGroupBody.type). */
    private static final int TOPIC = 1;
    private static final int CIRCLE = 2;

    private final AccountArea accounts;
    /** Authors of the seed who have no account of the app: uid, nick_name, head_img. */
    private JsonArray people;
    /** Topics and circles: id, kind (1 topic, 2 circle), uid, title, desc, pic, time, tag. */
    private final List<JsonObject> squares = new ArrayList<>();
    /** id, uid, sid, content, img_url, time, pid (the forwarded post, 0 for none), r_id (its root). */
    private final List<JsonObject> posts = new ArrayList<>();
    /** id, uid, post_id, parent_id (0 on the post itself), o_uid (whose post or comment), content, time. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** id, uid, type, type_id, o_uid, time. */
    private final List<JsonObject> likes = new ArrayList<>();
    /** uid, type, type_id, report_type, reason (given with it, may be empty), content, time. */
    private final List<JsonObject> reports = new ArrayList<>();
    /** Notifications per uid: id, type (1 review of a square, 2 outcome of a report), check_time, ... */
    private final List<JsonObject> notifications = new ArrayList<>();
    private JsonArray reportTypes;
    private long nextId = 10000;

    public SquareArea(AccountArea accounts) {
        this.accounts = accounts;
    }

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("square");
        people = seed.getAsJsonArray("people");
        reportTypes = seed.getAsJsonArray("reportTypes");
        addAll(seed, "squares", squares);
        addAll(seed, "posts", posts);
        addAll(seed, "comments", comments);
        addAll(seed, "likes", likes);
        addAll(seed, "notifications", notifications);
        addAll(seed, "reports", reports);

        backend.route("POST", V3 + "square/square/index", call -> Backend.ok(index()));
        backend.route("POST", V3 + "square/square/post", this::feed);
        backend.route("POST", V3 + "square/square/topic/list", call -> Backend.ok(hotTopics()));
        backend.route("POST", V3 + "square/square/details", this::squareDetails);
        backend.route("POST", V3 + "square/square/create", this::createSquare);
        backend.route("POST", V3 + "square/post/like", this::like);
        backend.route("POST", V3 + "square/post/publish", call -> publish(call, false));
        backend.route("POST", V3 + "square/post/forwarded/publish", call -> publish(call, true));
        backend.route("POST", V3 + "square/post/detail", this::postDetail);
        backend.route("POST", V3 + "square/post/comment/list", this::commentList);
        backend.route("POST", V3 + "square/post/replay/list", this::replyList);
        backend.route("POST", V3 + "square/post/comment", this::comment);
        backend.route("POST", V3 + "square/post/report/type", this::reportInfo);
        backend.route("POST", V3 + "square/post/report", this::report);
        backend.route("POST", V3 + "square/post/share/url", this::shareUrl);
        backend.route("POST", V3 + "square/mine/data", this::mineData);
        backend.route("POST", V3 + "square/mine/post", this::minePosts);
        backend.route("POST", V3 + "square/mine/square", this::mineSquares);
        backend.route("POST", V3 + "square/news/count", this::newsCount);
        backend.route("POST", V3 + "square/news/forward", call -> news(call, "forward"));
        backend.route("POST", V3 + "square/news/comment", call -> news(call, "comment"));
        backend.route("POST", V3 + "square/news/like", call -> news(call, "like"));
        backend.route("POST", V3 + "square/news/notification", this::notifications);
    }

    private static void addAll(JsonObject seed, String key, List<JsonObject> to) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            to.add(e.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- people

    /** The uid of the signed-in caller, or null. */
    private Long caller(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        return account == null ? null : account.id;
    }

    private static Object notLoggedIn() {
        return Backend.fail("401", "请先登录");
    }

    /** Puts the nick_name and head_img of uid into out. */
    private void person(long uid, JsonObject out, String imageKey) {
        AccountArea.Account account = accounts.accountById(uid);
        if (account != null) {
            out.addProperty("nick_name", account.nickname);
            out.addProperty(imageKey, account.headimgurl);
            return;
        }
        for (JsonElement e : people) {
            if (e.getAsJsonObject().get("uid").getAsLong() == uid) {
                out.add("nick_name", e.getAsJsonObject().get("nick_name"));
                out.add(imageKey, e.getAsJsonObject().get("head_img"));
                return;
            }
        }
        out.addProperty("nick_name", "");
        out.addProperty(imageKey, "");
    }

    // ---------------------------------------------------------------- squares

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private JsonObject index() {
        JsonArray circles = new JsonArray();
        JsonArray topics = new JsonArray();
        for (JsonObject square : squares) {
            (kind(square) == CIRCLE ? circles : topics).add(squareItem(square));
        }
        JsonObject out = new JsonObject();
        out.add("circleList", circles);
        out.add("topicList", topics);
        return out;
    }

    private static int kind(JsonObject square) {
        return square.get("kind").getAsInt();
    }

    private static JsonObject squareItem(JsonObject square) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "desc", "pic", "time", "tag"}) {
            if (square.has(key)) {
                item.add(key, square.get(key));
            }
        }
        return item;
    }

    /** The topics, the most posted in first. */
    private JsonArray hotTopics() {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject square : squares) {
            if (kind(square) == TOPIC) {
                topics.add(square);
            }
        }
        topics.sort(Comparator.comparingLong((JsonObject s) -> posts.stream()
                .filter(p -> p.get("sid").getAsLong() == id(s)).count()).reversed());
        JsonArray out = new JsonArray();
        topics.forEach(topic -> out.add(squareItem(topic)));
        return out;
    }

    /** A topic or circle with its posts, newest first, after the post_id of the last page. */
    private Object squareDetails(Backend.Call call) {
        long sid = longOf(call.body, "sid", 0);
        JsonObject square = find(squares, s -> id(s) == sid);
        if (square == null) {
            return Backend.fail("404", "话题不存在");
        }
        Long me = caller(call);
        JsonObject details = squareItem(square);
        details.add("uid", square.get("uid"));
        person(square.get("uid").getAsLong(), details, "head_img");
        details.addProperty("is_like", liked(me, SQUARE, sid));
        JsonObject out = new JsonObject();
        out.add("topicDetails", details);
        out.add("list", postPage(p -> p.get("sid").getAsLong() == sid, call.body, "post_id", me));
        return Backend.ok(out);
    }

    /** A topic (kind 1) or circle (kind 2) of the caller: reviewed at once, the review notified. */
    private Object createSquare(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        String title = string(call.body, "title").trim();
        int kind = (int) longOf(call.body, "type", TOPIC);
        if (title.isEmpty()) {
            return Backend.fail("400", "名称不能为空");
        }
        if (find(squares, s -> s.get("title").getAsString().equals(title)) != null) {
            return Backend.fail("409", "名称已存在");
        }
        JsonObject square = new JsonObject();
        square.addProperty("id", ++nextId);
        square.addProperty("kind", kind);
        square.addProperty("uid", me);
        square.addProperty("title", title);
        square.addProperty("desc", string(call.body, "desc"));
        square.addProperty("pic", "");
        square.addProperty("time", now());
        square.addProperty("tag", 0);
        squares.add(square);
        JsonObject check = new JsonObject();
        check.add("id", square.get("id"));
        check.addProperty("type", kind);
        check.addProperty("time", now());
        check.addProperty("status", 1);
        check.addProperty("title", title);
        check.addProperty("reason", "");
        JsonObject notify = new JsonObject();
        notify.addProperty("id", ++nextId);
        notify.addProperty("uid", me);
        notify.addProperty("type", 1);
        notify.addProperty("check_time", now());
        notify.add("check_square", check);
        notifications.add(notify);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- posts

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject post(long id) {
        return find(posts, p -> id(p) == id);
    }

    private long count(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).count();
    }

    private boolean liked(Long uid, int type, long typeId) {
        return uid != null && find(likes, l -> l.get("uid").getAsLong() == uid && l.get("type").getAsInt() == type
                && l.get("type_id").getAsLong() == typeId) != null;
    }

    /** A post as SquarePostBean, counted from the state, with the forwarded root post. */
    private JsonObject postItem(JsonObject post, Long me) {
        JsonObject item = new JsonObject();
        long id = id(post);
        for (String key : new String[]{"id", "uid", "sid", "content", "img_url", "time", "r_id"}) {
            item.add(key, post.get(key));
        }
        person(post.get("uid").getAsLong(), item, "head_img");
        item.addProperty("likes_num", count(likes, l -> l.get("type").getAsInt() == POST && l.get("type_id").getAsLong() == id));
        item.addProperty("comment_num", count(comments, c -> c.get("post_id").getAsLong() == id));
        item.addProperty("forwarded_num", count(posts, p -> p.get("pid").getAsLong() == id));
        item.addProperty("is_like", liked(me, POST, id));
        JsonObject root = post(post.get("r_id").getAsLong());
        if (root != null) {
            JsonObject rPost = new JsonObject();
            for (String key : new String[]{"id", "uid", "content", "img_url"}) {
                rPost.add(key, root.get(key));
            }
            person(root.get("uid").getAsLong(), rPost, "head_img");
            item.add("r_post", rPost);
        }
        return item;
    }

    /** Posts that pass the test, newest first: the page after the id named by cursorKey, ten at most. */
    private JsonArray postPage(Predicate<JsonObject> test, JsonObject body, String cursorKey, Long me) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (test.test(post)) {
                found.add(post);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong())
                .thenComparingLong(SquareArea::id).reversed());
        long cursor = longOf(body, cursorKey, 0);
        boolean after = cursor == 0;
        JsonArray out = new JsonArray();
        for (JsonObject post : found) {
            if (after && out.size() < 10) {
                out.add(postItem(post, me));
            }
            after |= id(post) == cursor;
        }
        return out;
    }

    /** Newest posts first, page by page (SquarePageBody); pagenum is the page to ask next. */
    private Object feed(Backend.Call call) {
        int page = (int) longOf(call.body, "page", 1);
        int rows = (int) longOf(call.body, "rows", 10);
        List<JsonObject> sorted = new ArrayList<>(posts);
        sorted.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong())
                .thenComparingLong(SquareArea::id).reversed());
        Long me = caller(call);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * rows); i < sorted.size() && list.size() < rows; i++) {
            list.add(postItem(sorted.get(i), me));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("pagenum", page + 1);
        return Backend.ok(out);
    }

    /** A post of the caller (PublishPostBody), or a forward of the post pid. Empty ones are refused. */
    private Object publish(Backend.Call call, boolean forward) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        String content = string(call.body, "content").trim();
        JsonArray images = new JsonArray();
        for (String url : string(call.body, "img_url").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        long pid = forward ? longOf(call.body, "pid", 0) : 0;
        JsonObject forwarded = post(pid);
        if (forward && forwarded == null) {
            return Backend.fail("404", "帖子不存在");
        }
        if (!forward && content.isEmpty() && images.size() == 0) {
            return Backend.fail("400", "内容不能为空");
        }
        long sid = longOf(call.body, "sid", 0);
        if (sid != 0 && find(squares, s -> id(s) == sid) == null) {
            return Backend.fail("404", "话题不存在");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", ++nextId);
        post.addProperty("uid", me);
        post.addProperty("sid", sid);
        post.addProperty("content", content);
        post.add("img_url", images);
        post.addProperty("time", now());
        post.addProperty("pid", pid);
        long root = forwarded == null ? 0 : forwarded.get("r_id").getAsLong();
        post.addProperty("r_id", forwarded == null ? 0 : root != 0 ? root : pid);
        posts.add(post);
        return Backend.ok(null);
    }

    private Object postDetail(Backend.Call call) {
        JsonObject post = post(Long.parseLong(call.query("postId")));
        if (post == null) {
            return Backend.fail("404", "帖子不存在或已删除");
        }
        return Backend.ok(postItem(post, caller(call)));
    }

    /** A like of the caller on a post, comment or square; each counts once per account. */
    private Object like(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        int type = (int) longOf(call.body, "type", 0);
        long typeId = longOf(call.body, "type_id", 0);
        JsonObject target = type == POST ? post(typeId)
                : type == COMMENT ? find(comments, c -> id(c) == typeId)
                : type == SQUARE ? find(squares, s -> id(s) == typeId) : null;
        if (target == null) {
            return Backend.fail("404", "内容不存在");
        }
        if (liked(me, type, typeId)) {
            return Backend.fail("409", "已经赞过了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("id", ++nextId);
        like.addProperty("uid", me);
        like.addProperty("type", type);
        like.addProperty("type_id", typeId);
        like.add("o_uid", target.get("uid"));
        like.addProperty("time", now());
        likes.add(like);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- comments

    /** A comment as Comment, with its replies as sub when withReplies. */
    private JsonObject commentItem(JsonObject comment, Long me, boolean withReplies) {
        long id = id(comment);
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "uid", "content", "time"}) {
            item.add(key, comment.get(key));
        }
        person(comment.get("uid").getAsLong(), item, "head_img_url");
        item.addProperty("likes_num", count(likes, l -> l.get("type").getAsInt() == COMMENT && l.get("type_id").getAsLong() == id));
        List<JsonObject> replies = replies(id);
        item.addProperty("comment_num", replies.size());
        item.addProperty("is_like", liked(me, COMMENT, id));
        if (withReplies) {
            JsonArray sub = new JsonArray();
            for (JsonObject reply : replies) {
                JsonObject s = new JsonObject();
                for (String key : new String[]{"id", "uid", "content"}) {
                    s.add(key, reply.get(key));
                }
                person(reply.get("uid").getAsLong(), s, "head_img_url");
                sub.add(s);
            }
            item.add("sub", sub);
        }
        return item;
    }

    private List<JsonObject> replies(long commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("parent_id").getAsLong() == commentId) {
                out.add(c);
            }
        }
        return out;
    }

    /** The comments on a post (CommentBody id), oldest first, after pageId. */
    private Object commentList(Backend.Call call) {
        long postId = longOf(call.body, "id", 0);
        if (post(postId) == null) {
            return Backend.fail("404", "帖子不存在或已删除");
        }
        return Backend.ok(commentPage(c -> c.get("post_id").getAsLong() == postId && c.get("parent_id").getAsLong() == 0,
                call, true));
    }

    /** The replies to a comment (CommentBody id), oldest first, after pageId. */
    private Object replyList(Backend.Call call) {
        long commentId = longOf(call.body, "id", 0);
        if (find(comments, c -> id(c) == commentId) == null) {
            return Backend.fail("404", "评论不存在");
        }
        return Backend.ok(commentPage(c -> c.get("parent_id").getAsLong() == commentId, call, false));
    }

    private JsonArray commentPage(Predicate<JsonObject> test, Backend.Call call, boolean withReplies) {
        long cursor = longOf(call.body, "pageId", 0);
        int size = (int) longOf(call.body, "pageSize", 20);
        JsonArray out = new JsonArray();
        for (JsonObject comment : comments) {
            if (test.test(comment) && id(comment) > cursor && (size <= 0 || out.size() < size)) {
                out.add(commentItem(comment, caller(call), withReplies));
            }
        }
        return out;
    }

    /** A comment of the caller (ReplayBody) on a post (type 1) or a reply to a comment (type 2). */
    private Object comment(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        String content = string(call.body, "content").trim();
        if (content.isEmpty()) {
            return Backend.fail("400", "评论内容不能为空");
        }
        int type = (int) longOf(call.body, "type", 0);
        long typeId = longOf(call.body, "type_id", 0);
        JsonObject comment = new JsonObject();
        if (type == POST && post(typeId) != null) {
            comment.addProperty("post_id", typeId);
            comment.addProperty("parent_id", 0);
            comment.add("o_uid", post(typeId).get("uid"));
        } else if (type == COMMENT && find(comments, c -> id(c) == typeId) != null) {
            JsonObject parent = find(comments, c -> id(c) == typeId);
            comment.add("post_id", parent.get("post_id"));
            comment.addProperty("parent_id", parent.get("parent_id").getAsLong() == 0 ? typeId
                    : parent.get("parent_id").getAsLong());
            comment.add("o_uid", parent.get("uid"));
        } else {
            return Backend.fail("404", "内容不存在");
        }
        comment.addProperty("id", ++nextId);
        comment.addProperty("uid", me);
        comment.addProperty("content", content);
        comment.addProperty("time", now());
        comments.add(comment);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- reports, sharing

    /** The reasons one may give, with the caller's earlier report of the target, if any. */
    private Object reportInfo(Backend.Call call) {
        Long me = caller(call);
        int type = (int) longOf(call.body, "type", 0);
        long typeId = longOf(call.body, "type_id", 0);
        JsonObject out = new JsonObject();
        out.add("reportTypes", reportTypes);
        JsonObject mine = find(reports, r -> me != null && r.get("uid").getAsLong() == me
                && r.get("type").getAsInt() == type && r.get("type_id").getAsLong() == typeId);
        if (mine != null) {
            out.add("report_type", mine.get("report_type"));
            String reason = mine.get("reason").getAsString();
            for (JsonElement e : reportTypes) {
                if (reason.isEmpty() && e.getAsJsonObject().get("type").equals(mine.get("report_type"))) {
                    reason = e.getAsJsonObject().get("desc").getAsString();
                }
            }
            out.addProperty("reason", reason);
        }
        return Backend.ok(out);
    }

    /** A report of the caller: a known reason required, one report per target. */
    private Object report(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        int type = (int) longOf(call.body, "type", 0);
        long typeId = longOf(call.body, "type_id", 0);
        int reportType = (int) longOf(call.body, "report_type", 0);
        boolean known = false;
        for (JsonElement e : reportTypes) {
            known |= e.getAsJsonObject().get("type").getAsInt() == reportType;
        }
        if (!known) {
            return Backend.fail("400", "请选择举报原因");
        }
        if (find(reports, r -> r.get("uid").getAsLong() == me && r.get("type").getAsInt() == type
                && r.get("type_id").getAsLong() == typeId) != null) {
            return Backend.fail("409", "你已经举报过了");
        }
        JsonObject report = new JsonObject();
        report.addProperty("uid", me);
        report.addProperty("type", type);
        report.addProperty("type_id", typeId);
        report.addProperty("report_type", reportType);
        report.addProperty("reason", string(call.body, "reason"));
        report.addProperty("content", string(call.body, "content"));
        report.addProperty("time", now());
        reports.add(report);
        return Backend.ok(null);
    }

    /** The page a shared post or square opens. */
    private Object shareUrl(Backend.Call call) {
        return Backend.ok("http://square.share.example/" + call.query("type") + "/" + call.query("typeId"));
    }

    // ---------------------------------------------------------------- user home

    private Object mineData(Backend.Call call) {
        long uid = Long.parseLong(call.query("home_uid"));
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        person(uid, out, "head_img");
        out.addProperty("post_count", count(posts, p -> p.get("uid").getAsLong() == uid));
        out.addProperty("topic_count", count(squares, s -> s.get("uid").getAsLong() == uid && kind(s) == TOPIC));
        out.addProperty("circle_count", count(squares, s -> s.get("uid").getAsLong() == uid && kind(s) == CIRCLE));
        Long me = caller(call);
        out.addProperty("is_myself", me != null && me == uid);
        return Backend.ok(out);
    }

    private Object minePosts(Backend.Call call) {
        long uid = longOf(call.body, "home_uid", 0);
        JsonObject out = new JsonObject();
        out.add("list", postPage(p -> p.get("uid").getAsLong() == uid, call.body, "post_id", caller(call)));
        return Backend.ok(out);
    }

    /** The topics (type 1) or circles (type 2) the user made, after square_id. */
    private Object mineSquares(Backend.Call call) {
        long uid = longOf(call.body, "home_uid", 0);
        int kind = (int) longOf(call.body, "type", TOPIC);
        long cursor = longOf(call.body, "square_id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject square : squares) {
            if (square.get("uid").getAsLong() == uid && kind(square) == kind && id(square) > cursor) {
                list.add(squareItem(square));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- news

    /** What others did to the caller's posts and comments: forwards, comments or likes, newest first. */
    private List<JsonObject> newsOf(long me, String kind) {
        List<JsonObject> out = new ArrayList<>();
        if ("forward".equals(kind)) {
            for (JsonObject p : posts) {
                JsonObject original = post(p.get("pid").getAsLong());
                if (original != null && original.get("uid").getAsLong() == me && p.get("uid").getAsLong() != me) {
                    out.add(p);
                }
            }
        } else {
            for (JsonObject o : "comment".equals(kind) ? comments : likes) {
                if (o.get("o_uid").getAsLong() == me && o.get("uid").getAsLong() != me) {
                    out.add(o);
                }
            }
        }
        out.sort(Comparator.comparingLong(SquareArea::id).reversed());
        return out;
    }

    /** How many news of each kind came after the times (ms) the caller last looked. */
    private Object newsCount(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject out = new JsonObject();
        out.addProperty("newForwardMyPostCount", newer(newsOf(me, "forward"), longOf(call.body, "post_time", 0)));
        out.addProperty("newReceiveCommentCount", newer(newsOf(me, "comment"), longOf(call.body, "comment_time", 0)));
        out.addProperty("newLikeMineCount", newer(newsOf(me, "like"), longOf(call.body, "like_time", 0)));
        out.addProperty("notifCount", newer(notificationsOf(me), longOf(call.body, "notif_time", 0)));
        return Backend.ok(out);
    }

    private static long newer(List<JsonObject> items, long sinceMs) {
        return items.stream().filter(o -> (o.has("time") ? o.get("time") : o.get("check_time")).getAsLong() * 1000 > sinceMs)
                .count();
    }

    /** One kind of news (SquareNewsContentBody: the id of the last item shown as cursor). */
    private Object news(Backend.Call call, String kind) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        String cursorKey = "forward".equals(kind) ? "post_id" : "comment".equals(kind) ? "comment_id" : "like_id";
        long cursor = longOf(call.body, cursorKey, 0);
        JsonArray list = new JsonArray();
        for (JsonObject o : newsOf(me, kind)) {
            if ((cursor == 0 || id(o) < cursor) && list.size() < 10) {
                list.add(newsItem(o, kind));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Backend.ok(out);
    }

    private JsonObject newsItem(JsonObject o, String kind) {
        JsonObject item = new JsonObject();
        item.add("id", o.get("id"));
        item.add("uid", o.get("uid"));
        item.add("time", o.get("time"));
        person(o.get("uid").getAsLong(), item, "head_img");
        JsonObject target;
        if ("forward".equals(kind)) {
            item.add("pid", o.get("id"));
            item.add("forward_pid", o.get("pid"));
            item.add("content", o.get("content"));
            target = post(o.get("pid").getAsLong());
            item.add("r_post", postSummary(target));
            return item;
        }
        if ("comment".equals(kind)) {
            item.add("content", o.get("content"));
            boolean reply = o.get("parent_id").getAsLong() != 0;
            item.addProperty("type", reply ? COMMENT : POST);
            item.add("type_id", reply ? o.get("parent_id") : o.get("post_id"));
            item.add("r_id", o.get("post_id"));
            JsonObject parent = reply ? find(comments, c -> id(c) == o.get("parent_id").getAsLong()) : null;
            item.addProperty("my_content", parent == null ? "" : parent.get("content").getAsString());
            item.add("post", postSummary(post(o.get("post_id").getAsLong())));
            return item;
        }
        int type = o.get("type").getAsInt();
        item.addProperty("type", type);
        item.add("type_id", o.get("type_id"));
        JsonObject comment = type == COMMENT ? find(comments, c -> id(c) == o.get("type_id").getAsLong()) : null;
        item.addProperty("content", comment == null ? "" : comment.get("content").getAsString());
        long postId = comment != null ? comment.get("post_id").getAsLong() : o.get("type_id").getAsLong();
        item.add("post", postSummary(post(postId)));
        return item;
    }

    /** A post as the news items quote it: id, author, text and first picture. */
    private JsonObject postSummary(JsonObject post) {
        JsonObject out = new JsonObject();
        if (post != null) {
            out.add("id", post.get("id"));
            out.add("content", post.get("content"));
            JsonArray images = post.getAsJsonArray("img_url");
            out.addProperty("img_url", images.size() == 0 ? "" : images.get(0).getAsString());
            person(post.get("uid").getAsLong(), out, "head_img");
            out.remove("head_img");
        }
        return out;
    }

    private List<JsonObject> notificationsOf(long me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (n.get("uid").getAsLong() == me) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> n.get("check_time").getAsLong()).reversed());
        return out;
    }

    /** The caller's notifications, newest first, page by page; pagenum is the page to ask next. */
    private Object notifications(Backend.Call call) {
        Long me = caller(call);
        if (me == null) {
            return notLoggedIn();
        }
        int page = (int) longOf(call.body, "page", 1);
        int rows = (int) longOf(call.body, "rows", 10);
        List<JsonObject> mine = notificationsOf(me);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * rows); i < mine.size() && list.size() < rows; i++) {
            JsonObject n = mine.get(i).deepCopy();
            n.remove("uid");
            list.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("pagenum", page + 1);
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long longOf(JsonObject o, String key, long fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : fallback;
    }
}
