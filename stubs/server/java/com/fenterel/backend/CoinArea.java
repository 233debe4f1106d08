// Stand-in for the backend's coin endpoints: the daily check-in and the treasure box, the news
// feed with its read reports and read rewards, news shares rewarded once, the coin ledger with its
// expiry notice and the Duiba mall's login address. Coins are the accounts' integral of
// AccountArea; every credit and debit is written to the account's ledger. Rules and the feed are
// seeded from stubs/server/seed/coins.json.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CoinArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** How many days the check-in grid shows. */
    private static final int WINDOW = 7;
    /** ReportNews.Type codes of an article and of a video page. */
    private static final int TYPE_NEWS = 7;
    private static final int TYPE_VIDEO = 8;
    private static final int PAGE_SIZE = 10;

    /** One line of the coin ledger: type 0 income, 1 expense; time in seconds. */
    static class Entry {
        long integral;
        String status;
        long time;
        int type;
    }

    /** The coin state of one account. */
    static class Book {
        int streak;
        /** Epoch day of the last check-in, or Long.MIN_VALUE. */
        long lastSignDay = Long.MIN_VALUE;
        long treasureOpenedAt;
        final List<Entry> ledger = new ArrayList<>();
        /** Article URL to the time its reading started (ms). */
        final Map<String, Long> reading = new HashMap<>();
        final Set<String> readRewarded = new HashSet<>();
        final Set<String> shareRewarded = new HashSet<>();
    }

    private final AccountArea accounts;
    private final Map<String, Book> books = new HashMap<>();
    private JsonObject seed;
    private JsonArray signAmounts;
    /** When the server started (ms): the feed's times count back from it. */
    private final long started = System.currentTimeMillis();

    public CoinArea(AccountArea accounts) {
        this.accounts = accounts;
    }

    @Override
    public void register(Backend backend) {
        seed = backend.seed("coins");
        signAmounts = seed.getAsJsonArray("signAmounts");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            JsonObject seeded = e.getValue().getAsJsonObject();
            Book book = new Book();
            int streak = seeded.has("signedDaysBeforeToday") ? seeded.get("signedDaysBeforeToday").getAsInt() : 0;
            if (streak > 0) {
                book.streak = streak;
                book.lastSignDay = today() - 1;
            }
            for (JsonElement line : seeded.getAsJsonArray("ledger")) {
                JsonObject o = line.getAsJsonObject();
                Entry entry = new Entry();
                entry.integral = o.get("integral").getAsLong();
                entry.status = o.get("status").getAsString();
                entry.time = (now - o.get("daysAgo").getAsLong() * DAY_MS) / 1000;
                entry.type = o.get("type").getAsInt();
                book.ledger.add(entry);
            }
            books.put(e.getKey(), book);
        }

        backend.route("POST", V3 + "sign/list", this::sign);
        backend.route("POST", V3 + "sign/treasure/share", this::treasureShare);
        backend.route("POST", V3 + "news/integral", this::newsIntegral);
        backend.route("POST", V3 + "news/report", this::reportNews);
        backend.route("POST", V3 + "news/contral", call -> Backend.ok(newsControl()));
        backend.route("POST", V3 + "news/dongfang/tabs", call -> Backend.ok(seed.getAsJsonArray("channels")));
        backend.route("POST", V3 + "news/jinri/tabs", call -> Backend.ok(seed.getAsJsonArray("channels")));
        backend.route("POST", V3 + "news/list", this::newsList);
        backend.route("POST", V3 + "news/movie", call -> Backend.ok(movie()));
        backend.route("GET", "/auth/access/device/", this::accessDevice);
        backend.route("GET", "/data/stream/v3/", this::newsFeed);
        backend.route("POST", V3 + "news/share/new", this::shareNewsInfo);
        backend.route("POST", V3 + "news/share/success/new", this::newsShared);
        backend.route("POST", V3 + "news/share/success", this::pageShared);
        backend.route("POST", V3 + "news/detail", this::rewardDetail);
        backend.route("POST", V3 + "news/type/detail", this::rewardList);
        backend.route("POST", V3 + "news/overdue/notice", this::overdueNotice);
        backend.route("POST", V3 + "news/duiba/url", this::duibaUrl);
    }

    // ---------------------------------------------------------------- state

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private Book book(String unionId) {
        return books.computeIfAbsent(unionId, id -> new Book());
    }

    /** Adds coins to the account (a negative amount takes them) and writes the ledger line. */
    private void credit(AccountArea.Account account, long coins, String status) {
        account.integral += coins;
        Entry entry = new Entry();
        entry.integral = Math.abs(coins);
        entry.status = status;
        entry.time = System.currentTimeMillis() / 1000;
        entry.type = coins >= 0 ? 0 : 1;
        book(account.unionid).ledger.add(entry);
    }

    private long earnedToday(Book book, String status) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long count = 0;
        for (Entry entry : book.ledger) {
            if (entry.type == 0 && entry.time >= start && entry.status.equals(status)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- check-in

    /** The coins of day N of a streak. */
    private long signAmount(int day) {
        return signAmounts.get(Math.min(day, signAmounts.size()) - 1).getAsLong();
    }

    private long treasureInterval() {
        return seed.getAsJsonObject("treasure").get("intervalHours").getAsLong() * 3600 * 1000;
    }

    /**
     * Check-in state, after a check-in (sign non-empty) or opening the treasure (treasure
     * non-empty) when asked: one check-in a day, a streak that goes on from yesterday or starts
     * again, and a treasure that opens again after its interval.
     */
    private Object sign(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        Book book = book(account.unionid);
        long today = today();
        long now = System.currentTimeMillis();
        if (!isEmpty(call.bodyString("sign"))) {
            if (book.lastSignDay == today) {
                return Backend.fail("409", "今天已经签到过了，明天再来吧");
            }
            book.streak = book.lastSignDay == today - 1 ? book.streak + 1 : 1;
            book.lastSignDay = today;
            credit(account, signAmount(book.streak), "签到奖励");
        }
        if (!isEmpty(call.bodyString("treasure"))) {
            if (now < book.treasureOpenedAt + treasureInterval()) {
                return Backend.fail("409", "宝箱还没到开启时间");
            }
            book.treasureOpenedAt = now;
            credit(account, seed.getAsJsonObject("treasure").get("amount").getAsLong(), "开宝箱奖励");
        }
        boolean signed = book.lastSignDay == today;
        int day = signed ? book.streak : book.lastSignDay == today - 1 ? book.streak + 1 : 1;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("isSign", signed ? 1 : 0);
        out.put("signDay", day);
        out.put("isTreasure", Math.max(0, book.treasureOpenedAt + treasureInterval() - now));
        out.put("treasure", seed.getAsJsonObject("treasure").get("amount").getAsLong());
        out.put("signMap", signMap(day));
        out.put("backGround", seed.getAsJsonArray("banners"));
        out.put("todayTask", seed.getAsJsonArray("todayTask"));
        out.put("normalTask", seed.getAsJsonArray("normalTask"));
        out.put("alipayUrl", "");
        return Backend.ok(out);
    }

    /**
     * The grid of WINDOW days around today, day number to coins, with today under key "0" and
     * at least one day after it.
     */
    private Map<String, String> signMap(int today) {
        int first = Math.max(1, today - (WINDOW - 2));
        Map<String, String> map = new TreeMap<>();
        for (int day = first; day < first + WINDOW; day++) {
            map.put(day == today ? "0" : String.valueOf(day), String.valueOf(signAmount(day)));
        }
        return map;
    }

    /** The treasure's share poster, with the caller's invite address. */
    private Object treasureShare(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonObject share = seed.getAsJsonObject("signShare").deepCopy();
        share.addProperty("code_url", share.get("code_url").getAsString() + account.id);
        return Backend.ok(share);
    }

    // ---------------------------------------------------------------- news

    private Object newsIntegral(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("integral", seed.getAsJsonObject("read").get("coins").getAsLong());
        out.put("now_integral", account.integral);
        out.put("force", 0);
        return Backend.ok(out);
    }

    /**
     * A read report (ReportNewsBody): status 1 starts reading the article, status 2 with
     * finish 1 ends it; the article earns its coins once, when it was read for the seed's
     * seconds, up to the daily limit.
     */
    private Object reportNews(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String url = call.bodyString("article_url");
        if (isEmpty(url)) {
            return Backend.fail("400", "缺少文章地址");
        }
        JsonObject rule = seed.getAsJsonObject("read");
        Book book = book(account.unionid);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("limit_time", rule.get("seconds").getAsLong());
        out.put("times", 5);
        out.put("type", url.equals(seed.get("movieUrl").getAsString()) ? TYPE_VIDEO : TYPE_NEWS);
        out.put("force", 0);
        out.put("message", "");
        long now = System.currentTimeMillis();
        int status = call.body.has("status") ? call.body.get("status").getAsInt() : 0;
        int finish = call.body.has("finish") ? call.body.get("finish").getAsInt() : 0;
        if (status == 2 && finish == 1 && !book.readRewarded.contains(url)) {
            Long started = book.reading.get(url);
            if (started == null) {
                return Backend.fail("400", "没有开始阅读这篇文章");
            }
            if (now - started < rule.get("seconds").getAsLong() * 1000) {
                return Backend.fail("400", "阅读时间不足，没有奖励");
            }
            if (earnedToday(book, "阅读资讯奖励") >= rule.get("dailyLimit").getAsLong()) {
                out.put("message", "今日阅读奖励已领完");
            } else {
                book.readRewarded.add(url);
                credit(account, rule.get("coins").getAsLong(), "阅读资讯奖励");
                out.put("message", "阅读奖励+" + rule.get("coins").getAsLong() + "金币");
            }
        } else if (status == 1) {
            book.reading.put(url, now);
        }
        out.put("read", book.readRewarded.contains(url));
        return Backend.ok(out);
    }

    private JsonObject newsControl() {
        JsonObject out = new JsonObject();
        out.addProperty("status", "dongfang");
        out.add("banner_array", new JsonArray());
        return out;
    }

    /** A channel's articles (NewsList), newest first, with their times (seconds) from the server's start. */
    private List<JsonObject> articles(String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (category == null || category.equals(item.get("category").getAsString())) {
                JsonObject news = item.deepCopy();
                news.remove("minutesAgo");
                news.addProperty("created_time", (started - item.get("minutesAgo").getAsLong() * 60000) / 1000);
                found.add(news);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("created_time").getAsLong(), a.get("created_time").getAsLong()));
        return found;
    }

    /** One page (query page_num) of a channel's articles (query category), newest first. */
    private Object newsList(Backend.Call call) {
        int page = call.query("page_num") == null ? 1 : Integer.parseInt(call.query("page_num"));
        List<JsonObject> found = articles(call.query("category"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            out.add(found.get(i));
        }
        return Backend.ok(out);
    }

    /** The headline feed's device token (AccessDevice), valid for a day. */
    private Object accessDevice(Backend.Call call) {
        if (isEmpty(call.query("udid")) && isEmpty(call.query("openudid"))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("ret", 1);
            out.put("msg", "missing device id");
            return out;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", "device-" + Integer.toHexString((call.query("udid") + call.query("openudid")).hashCode()));
        data.put("expires_in", 24 * 3600);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ret", 0);
        out.put("data", data);
        return out;
    }

    /**
     * The headline feed (TTNewsList): a channel's articles older than max_behot_time or newer
     * than min_behot_time (seconds), one page at a time.
     */
    private Object newsFeed(Backend.Call call) {
        String older = call.query("max_behot_time");
        String newer = call.query("min_behot_time");
        List<JsonObject> page = new ArrayList<>();
        boolean more = false;
        for (JsonObject news : articles(call.query("category"))) {
            long time = news.get("created_time").getAsLong();
            if ((older != null && time < Long.parseLong(older)) || (newer != null && time > Long.parseLong(newer))) {
                if (page.size() == PAGE_SIZE) {
                    more = true;
                    break;
                }
                page.add(news);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject news : page) {
            JsonObject item = new JsonObject();
            item.add("title", news.get("title"));
            item.add("article_url", news.get("news_url"));
            item.add("source", news.get("author_name"));
            item.add("publish_time", news.get("created_time"));
            item.add("behot_time", news.get("created_time"));
            JsonArray covers = new JsonArray();
            for (String key : new String[]{"thumbnail_pic_s", "thumbnail_pic_s2", "thumbnail_pic_s3"}) {
                if (news.has(key)) {
                    JsonObject cover = new JsonObject();
                    cover.add("url", news.get(key));
                    covers.add(cover);
                }
            }
            item.addProperty("cover_mode", covers.size() == 3 ? 2 : 3);
            item.add("cover_image_list", covers);
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.addProperty("has_more", more);
        out.add("data", data);
        return out;
    }

    private JsonObject movie() {
        JsonObject out = new JsonObject();
        out.addProperty("movie_url", seed.get("movieUrl").getAsString());
        return out;
    }

    // ---------------------------------------------------------------- shares

    private JsonObject articleByUrl(String url) {
        for (JsonElement e : seed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("news_url").getAsString().equals(url)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long sharesLeftToday(Book book) {
        return Math.max(0, seed.getAsJsonObject("share").get("dailyLimit").getAsLong() - earnedToday(book, "分享资讯奖励"));
    }

    /** An article to share (NewsShareBody): its share address for the caller, its id, shares left today and their coins. */
    private Object shareNewsInfo(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonObject article = articleByUrl(call.bodyString("news_url"));
        if (article == null) {
            return Backend.fail("404", "这篇文章不能分享");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", article.get("news_url").getAsString() + "?share_uid=" + account.id);
        out.put("id", article.get("id").getAsInt());
        out.put("count", sharesLeftToday(book(account.unionid)));
        out.put("integral", seed.getAsJsonObject("share").get("coins").getAsLong());
        return Backend.ok(out);
    }

    /**
     * WeChat answered a news share as done (query id of the article, type the channel): the first
     * share of an article earns its coins at once (type 2), while shares are left today; any
     * other is only counted as shared (type 3).
     */
    private Object newsShared(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String id = call.query("id");
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("news")) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        }
        if (!known) {
            return Backend.fail("404", "文章不存在");
        }
        Book book = book(account.unionid);
        Map<String, Object> out = new LinkedHashMap<>();
        if (book.shareRewarded.contains(id) || sharesLeftToday(book) == 0) {
            out.put("type", 3);
            out.put("integral", 0);
            return Backend.ok(out);
        }
        book.shareRewarded.add(id);
        long coins = seed.getAsJsonObject("share").get("coins").getAsLong();
        credit(account, coins, "分享资讯奖励");
        out.put("type", 2);
        out.put("integral", coins);
        return Backend.ok(out);
    }

    /** WeChat answered the share of a page (query type: treasure, show_integral ...) as done: its coins once a day. */
    private Object pageShared(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String type = call.query("type");
        if (isEmpty(type)) {
            return Backend.fail("400", "缺少分享类型");
        }
        Book book = book(account.unionid);
        if (!book.shareRewarded.add(type + "@" + today())) {
            return Backend.fail("409", "今天已经分享过了");
        }
        long coins = seed.getAsJsonObject("share").get("coins").getAsLong();
        credit(account, coins, "分享奖励");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("integral", String.valueOf(coins));
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- ledger and mall

    /** The caller's coins: now, in all, today and yesterday, with the poster to show them. */
    private Object rewardDetail(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        long todayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long all = 0;
        long today = 0;
        long yesterday = 0;
        for (Entry entry : book(account.unionid).ledger) {
            if (entry.type == 0) {
                all += entry.integral;
                if (entry.time >= todayStart) {
                    today += entry.integral;
                } else if (entry.time >= todayStart - DAY_MS / 1000) {
                    yesterday += entry.integral;
                }
            }
        }
        JsonObject out = seed.getAsJsonObject("rewardPoster").deepCopy();
        out.addProperty("code_url", out.get("code_url").getAsString() + account.id);
        out.addProperty("integral", account.integral);
        out.addProperty("all_integral", all);
        out.addProperty("today_integral", today);
        out.addProperty("yesterday_integral", yesterday);
        return Backend.ok(out);
    }

    /** One page (query page_num) of the ledger's lines of one type (query type), newest first. */
    private Object rewardList(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        int page = Integer.parseInt(call.query("page_num"));
        int type = Integer.parseInt(call.query("type"));
        List<Entry> found = new ArrayList<>();
        for (Entry entry : book(account.unionid).ledger) {
            if (entry.type == type) {
                found.add(0, entry);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("integral", found.get(i).integral);
            line.put("status", found.get(i).status);
            line.put("time", found.get(i).time);
            out.add(line);
        }
        return Backend.ok(out);
    }

    /** When the oldest coins still held expire (seconds): the first income line within the expiry. */
    private Object overdueNotice(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        long expiry = seed.get("expiryDays").getAsLong() * DAY_MS / 1000;
        long now = System.currentTimeMillis() / 1000;
        if (account.integral > 0) {
            for (Entry entry : book(account.unionid).ledger) {
                if (entry.type == 0 && entry.time + expiry > now) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("time", entry.time + expiry);
                    return Backend.ok(out);
                }
            }
        }
        return Backend.fail("204", "没有将要过期的金币");
    }

    /** The mall's login address for the caller: its uid and coins. */
    private Object duibaUrl(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", seed.get("duibaLogin").getAsString() + "?uid=" + account.id + "&credits=" + account.integral
                + "&timestamp=" + System.currentTimeMillis());
        return Backend.ok(out);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
