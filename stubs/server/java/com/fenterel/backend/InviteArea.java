// Stand-in for the backend's invite endpoints: the master of an account, the apprentices and the
// income they bring, the recommended tasks to recruit with, the invite link with its QR code, the
// invite posters and popup, the invite-friend task list, and the new-user and share Alipay red
// packets. The master/apprentice links are AccountArea's accounts (an invite code given at the way
// in adds one); the rest is seeded from stubs/server/seed/invite.json.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V2 = "/v2/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";
    private static final int PROTEGE_PAGE = 10;

    private final AccountArea accounts;
    private File seedDir;
    private String baseUrl;
    private JsonObject seed;
    private final Map<Long, Long> contributions = new HashMap<>();
    /** Union ids of the accounts the seed of account.json holds; others were opened at a login. */
    private final Set<String> seededAccounts = new HashSet<>();
    private final Set<String> newUsers = new HashSet<>();
    /** Union id to the Alipay account the new-user red packet went to. */
    private final Map<String, String> newUserPackets = new HashMap<>();
    /** Union id to the Alipay account the share red packet is activated for. */
    private final Map<String, String> sharePackets = new HashMap<>();
    /** Union id to the shares rewarded so far. */
    private final Map<String, Integer> shares = new HashMap<>();

    public InviteArea(AccountArea accounts) {
        this.accounts = accounts;
    }

    @Override
    public void register(Backend backend) {
        seedDir = backend.seedDir();
        baseUrl = backend.baseUrl();
        seed = backend.seed("invite");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("contributions").entrySet()) {
            contributions.put(Long.parseLong(e.getKey()), e.getValue().getAsLong());
        }
        for (JsonElement e : backend.seed("account").getAsJsonArray("accounts")) {
            seededAccounts.add(e.getAsJsonObject().get("unionid").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("newUsers")) {
            newUsers.add(e.getAsString());
        }

        backend.route("POST", V3 + "common/index/master/get", this::masterInfo);
        backend.route("POST", V3 + "accounts/income/apprentice", this::apprenticeIncome);
        backend.route("POST", V3 + "common/share/student/list", this::proteges);
        backend.route("GET", V1 + "customers/{unionId}/qrcode", call -> inviteQrcode(call.param("unionId")));
        backend.route("GET", V2 + "posters", call -> posters());
        backend.route("POST", V3 + "common/share/pop/out", call -> Backend.ok(seed.getAsJsonObject("invitePop")));
        backend.route("POST", V3 + "common/share/task/list", this::shareTasks);
        backend.route("POST", V3 + "common/question/list", this::newUserQuestions);
        backend.route("POST", V3 + "common/alipay/redPackage", this::sendRedPackage);
        backend.route("POST", V3 + "common/alipay/remainTime", this::remainTime);
        backend.route("POST", V3 + "common/alipay/activeRedPackage", this::activateSharePacket);
        backend.route("POST", V3 + "common/alipay/share/redpackage", this::shareSharePacket);
        backend.route("POST", V3 + "common/alipay/share/query", this::shareQuery);
        backend.route("POST", V3 + "common/share/amount", this::shareAmount);
    }

    // ---------------------------------------------------------------- master and apprentices

    /** The caller's master: masterUid 0 when he has none. */
    private Object masterInfo(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("masterUid", account.masterUid == null ? 0L : account.masterUid);
        return Backend.ok(result);
    }

    /** The caller's apprentices, most income first. */
    private List<AccountArea.Account> apprentices(AccountArea.Account master) {
        List<AccountArea.Account> out = new ArrayList<>();
        for (AccountArea.Account account : accounts.all()) {
            if (account.masterUid != null && account.masterUid == master.id) {
                out.add(account);
            }
        }
        out.sort((a, b) -> Long.compare(contribution(b), contribution(a)));
        return out;
    }

    private long contribution(AccountArea.Account apprentice) {
        return contributions.getOrDefault(apprentice.id, 0L);
    }

    /** How many apprentices the caller has, what they brought him, and the tasks to recruit with. */
    private Object apprenticeIncome(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        long amount = 0;
        List<AccountArea.Account> apprentices = apprentices(account);
        for (AccountArea.Account apprentice : apprentices) {
            amount += contribution(apprentice);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("amount", amount);
        result.put("count", apprentices.size());
        result.put("recommends", seed.getAsJsonArray("recommends"));
        return Backend.ok(result);
    }

    /** One page (query page_num, from 1) of the caller's apprentices; the message is the reward rules' page. */
    private Object proteges(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String pageNum = call.query("page_num");
        int page = pageNum == null || !pageNum.matches("\\d{1,9}") ? 1 : Math.max(1, Integer.parseInt(pageNum));
        List<AccountArea.Account> apprentices = apprentices(account);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PROTEGE_PAGE; i < Math.min(apprentices.size(), page * PROTEGE_PAGE); i++) {
            AccountArea.Account apprentice = apprentices.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("nick_name", apprentice.nickname);
            item.put("amount", contribution(apprentice));
            item.put("head_img_url", apprentice.headimgurl);
            list.add(item);
        }
        Map<String, Object> out = Backend.ok(list);
        out.put("message", seed.get("rewardInfoUrl").getAsString());
        return out;
    }

    // ---------------------------------------------------------------- invite link and posters

    /** The account's invite page data (a bare v1 model): its invite link is what the QR codes encode. */
    private Object inviteQrcode(String unionId) {
        AccountArea.Account account = accounts.account(unionId);
        Map<String, Object> result = new LinkedHashMap<>();
        if (account == null) {
            result.put("errCode", "404");
            result.put("errMsg", "用户不存在");
            return result;
        }
        result.put("qrcodeUrl", String.format(seed.get("inviteLink").getAsString(), account.id));
        result.put("inviteStr", seed.get("inviteStr").getAsString());
        result.put("inviteBackground", seed.get("inviteBackground").getAsString());
        result.put("inviteBack", Collections.singletonList(seed.get("inviteBackground").getAsString()));
        result.put("subscribeCount", String.valueOf(apprentices(account).size()));
        return result;
    }

    /**
     * The poster templates (a bare v2 model): the poster image is the placeholder picture of the
     * seed folder, served by this server; the QR code, the avatar and the uid go where each template says.
     */
    private Object posters() {
        JsonObject config = seed.getAsJsonObject("posters");
        JsonArray models = new JsonArray();
        for (int i = 0; i < config.get("count").getAsInt(); i++) {
            JsonObject model = new JsonObject();
            // Each template its own picture, as the app draws on the picture it loads.
            model.addProperty("url", baseUrl + "files/poster.png?template=" + (i + 1));
            model.add("qrcodeConfigInfo", place(0.3f, 0.55f + 0.02f * i, 0.4f));
            model.add("avatarConfigInfo", place(0.05f, 0.05f, 0.15f));
            model.add("idConfigInfo", place(0.3f, 0.95f, 0f));
            models.add(model);
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", config.get("version").getAsInt());
        out.add("posterModels", models);
        return out;
    }

    /** The placeholder picture of the seed folder that the posters are drawn on, as a file URL. */
    private String posterPicture() {
        return new File(seedDir, "poster.png").getAbsoluteFile().toURI().toString();
    }

    private static JsonArray place(float x, float y, float w) {
        JsonObject info = new JsonObject();
        info.addProperty("coordX", x);
        info.addProperty("coordY", y);
        info.addProperty("coordW", w);
        info.addProperty("color", "#000000");
        JsonArray out = new JsonArray();
        out.add(info);
        return out;
    }

    /** The invite-friend tasks with the totals of their share rewards; one page holds them all. */
    private Object shareTasks(Backend.Call call) {
        String pageNum = call.query("pageNum");
        int page = pageNum == null || !pageNum.matches("\\d{1,9}") ? 1 : Integer.parseInt(pageNum);
        JsonArray all = seed.getAsJsonArray("shareTasks");
        long sumAmount = 0;
        long sumIntegral = 0;
        for (JsonElement e : all) {
            sumAmount += e.getAsJsonObject().get("share_amount").getAsLong();
            sumIntegral += e.getAsJsonObject().get("share_integral").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.addProperty("sum_amount", sumAmount);
        out.addProperty("sum_integral", sumIntegral);
        out.add("list", page == 1 ? all : new JsonArray());
        return Backend.ok(out);
    }

    // ---------------------------------------------------------------- new-user red packet

    private boolean isNewUser(AccountArea.Account account) {
        return newUsers.contains(account.unionid) || !seededAccounts.contains(account.unionid);
    }

    /** The questions of the new-user red packet, with their answers, which the app checks. */
    private Object newUserQuestions(Backend.Call call) {
        JsonObject packet = seed.getAsJsonObject("newUserRedPacket");
        JsonObject out = new JsonObject();
        out.add("desc", packet.get("desc"));
        out.add("questions", packet.get("questions"));
        return Backend.ok(out);
    }

    /**
     * The new-user red packet to an Alipay account (body alipay_number, redpackage: which packet).
     * Only a new user gets it, once.
     */
    private Object sendRedPackage(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String alipay = call.bodyString("alipay_number");
        if (alipay == null || alipay.trim().isEmpty()) {
            return Backend.fail("400", "请填写支付宝账号");
        }
        JsonObject amounts = seed.getAsJsonObject("newUserRedPacket").getAsJsonObject("amounts");
        String which = call.bodyString("redpackage");
        if (which == null || !amounts.has(which)) {
            return Backend.fail("404", "红包不存在");
        }
        if (!isNewUser(account)) {
            return Backend.fail("403", "新人红包仅限新用户领取");
        }
        if (newUserPackets.containsKey(account.unionid)) {
            return Backend.fail("409", "你已经领取过新人红包了");
        }
        newUserPackets.put(account.unionid, alipay.trim());
        AccountArea.RedPacket packet = new AccountArea.RedPacket();
        packet.amount = amounts.get(which).getAsLong();
        packet.used = true;
        if (account.redPackets == null) {
            account.redPackets = new ArrayList<>();
        }
        account.redPackets.add(packet);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- share red packet

    /** Time until the share red packet opens (ms), whether it has, and the poster to share. */
    private Object remainTime(Backend.Call call) {
        JsonObject packet = seed.getAsJsonObject("shareRedPacket");
        long left = Math.max(0, packet.get("opensAt").getAsLong() - System.currentTimeMillis());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("time", left);
        result.put("begin", left == 0);
        result.put("shareUrl", posterPicture());
        return Backend.ok(result);
    }

    /**
     * The share red packet's link and poster: a success while the caller has not activated it
     * yet, else a refusal that carries them too (the app then goes on to sharing).
     */
    private Object shareQuery(Backend.Call call) {
        JsonObject packet = seed.getAsJsonObject("shareRedPacket");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("shareUrl", packet.get("shareUrl").getAsString());
        result.put("picUrl", posterPicture());
        Map<String, Object> out = Backend.ok(result);
        if (call.unionId != null && sharePackets.containsKey(call.unionId)) {
            out.put("code", "201");
            out.put("message", "红包已激活，分享给好友领取奖励");
        }
        return out;
    }

    /** Activates the share red packet for an Alipay account (query alipay_number). */
    private Object activateSharePacket(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String alipay = call.query("alipay_number");
        if (alipay == null || alipay.trim().isEmpty()) {
            return Backend.fail("400", "请填写支付宝账号");
        }
        sharePackets.put(account.unionid, alipay.trim());
        return Backend.ok(null);
    }

    /** A share of the red packet's poster is rewarded to the Alipay account (query alipay_number). */
    private Object shareSharePacket(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String alipay = call.query("alipay_number");
        if (alipay == null || alipay.trim().isEmpty()) {
            return Backend.fail("400", "请填写支付宝账号");
        }
        shares.merge(account.unionid, 1, Integer::sum);
        Map<String, Object> out = Backend.ok(null);
        out.put("message", "分享成功，红包将发放到支付宝" + alipay.trim());
        return out;
    }

    /** The bonus (fen) the caller's shares of the red packet have earned (query unionId). */
    private Object shareAmount(Backend.Call call) {
        String unionId = call.query("unionId");
        if (accounts.account(unionId) == null) {
            return Backend.fail("404", "用户不存在");
        }
        double bonus = shares.getOrDefault(unionId, 0)
                * seed.getAsJsonObject("shareRedPacket").get("bonusPerShare").getAsDouble();
        return Backend.ok(bonus);
    }
}
