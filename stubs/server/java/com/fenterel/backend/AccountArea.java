// Stand-in for the backend's core account endpoints: WeChat login, user agreement version, app
// config, follow status of the official account, account info and the master (invite code) link.
// State: WeChat users and the login codes WeChat handed out for them (each accepted once), the
// app's accounts with their balances, seeded from stubs/server/seed/account.json.
package com.fenterel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";

    /** One red packet of an account. */
    public static class RedPacket {
        public long id;
        public String name;
        public long minWithdrawAmount;
        public long amount;
        public boolean used;
    }

    /** One account of the app, keyed by the WeChat union id. Amounts in fen. */
    public static class Account {
        public long id;
        public String unionid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String headimgurl;
        public String mobile;
        public String realName;
        public String supplier;
        /** Uid of the master who invited this user, or null. */
        public Long masterUid;
        /** How the master link was made: the status the invite screen sent, null when seeded or at login. */
        public Integer masterStatus;
        /** Whether the user follows the official WeChat account. */
        public boolean followed;
        public long availableCash;
        public long freezeAmount;
        public long uncheckAmount;
        public long totalWithdraw;
        public long integral;
        public List<RedPacket> redPackets;
        public int logins;
    }

    /** WeChat's user profile, as WeChat hands it to the backend for a login code. */
    public static class WechatUser {
        public String unionid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String headimgurl;
    }

    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, WechatUser> wechatUsers = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private JsonObject agreement;
    private JsonObject officialAccount;
    private JsonObject config;

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("account");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wechatCodes").entrySet()) {
            codes.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("wechatUsers")) {
            WechatUser user = Backend.GSON.fromJson(e, WechatUser.class);
            wechatUsers.put(user.unionid, user);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account account = Backend.GSON.fromJson(e, Account.class);
            accounts.put(account.unionid, account);
        }
        agreement = seed.getAsJsonObject("agreement");
        officialAccount = seed.getAsJsonObject("officialAccount");
        config = seed.getAsJsonObject("config");

        backend.route("POST", V3 + "common/index/login", this::login);
        backend.route("POST", V3 + "common/settings/userprotocol", this::agreementVersion);
        backend.route("POST", V3 + "common/settings/options", call -> Backend.ok(config.deepCopy()));
        backend.route("GET", V1 + "customers/{unionId}", this::followResult);
        backend.route("GET", V1 + "accounts/{unionId}/get", this::accountInfo);
        backend.route("POST", V3 + "common/index/master/contact", this::contactMaster);
    }

    /** The account of the union id, or null. */
    public Account account(String unionId) {
        return unionId == null ? null : accounts.get(unionId);
    }

    /** Every account, in the order they were opened. */
    public Iterable<Account> all() {
        return accounts.values();
    }

    /** The account with the uid, or null. */
    public Account accountById(long id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    /** The account whose phone is the mobile, or null. */
    public Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** Uses up a WeChat code: the union id of its WeChat user, or null when unknown or used before. */
    public String useCode(String code) {
        String unionId = codes.get(code);
        return unionId != null && usedCodes.add(code) ? unionId : null;
    }

    /** The account of the request's signed-in user (the unionId header), or null. */
    public Account caller(Backend.Call call) {
        return account(call.unionId);
    }

    /**
     * WeChat login: body {type, code, uid}. The code must be one WeChat handed out and not used
     * before; its WeChat user logs in, and gets an account at the first login (with the inviter of
     * uid as master, when that names another account). Answers the WeChat user info.
     */
    private Object login(Backend.Call call) {
        String code = call.bodyString("code");
        if (code == null || code.isEmpty()) {
            return Backend.fail("400", "缺少微信授权码");
        }
        String unionId = codes.get(code);
        if (unionId == null) {
            return Backend.fail("401", "微信授权码无效，请重新登录");
        }
        if (!usedCodes.add(code)) {
            return Backend.fail("401", "微信授权码已使用，请重新登录");
        }
        WechatUser user = wechatUsers.get(unionId);
        Account account = accounts.get(unionId);
        boolean isNew = account == null;
        if (isNew) {
            account = newAccount(user);
            Account inviter = inviter(call.bodyString("uid"));
            if (inviter != null) {
                account.masterUid = inviter.id;
            }
            accounts.put(unionId, account);
        }
        account.logins++;
        Map<String, Object> info = userInfo(account);
        info.put("isNewUser", isNew);
        return Backend.ok(info);
    }

    /** The WeChat user info that a login of the account answers, which the app keeps. */
    public Map<String, Object> userInfo(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("unionid", account.unionid);
        info.put("nickname", account.nickname);
        info.put("sex", account.sex);
        info.put("province", account.province);
        info.put("city", account.city);
        info.put("headimgurl", account.headimgurl);
        info.put("masterUid", account.masterUid == null ? null : String.valueOf(account.masterUid));
        return info;
    }

    private Account newAccount(WechatUser user) {
        long id = 100001;
        for (Account a : accounts.values()) {
            id = Math.max(id, a.id + 1);
        }
        Account account = new Account();
        account.id = id;
        account.unionid = user.unionid;
        account.nickname = user.nickname;
        account.sex = user.sex;
        account.province = user.province;
        account.city = user.city;
        account.headimgurl = user.headimgurl;
        account.mobile = "";
        account.realName = "";
        account.supplier = "";
        return account;
    }

    private Account inviter(String uid) {
        if (uid == null || !uid.matches("\\d{1,18}")) {
            return null;
        }
        return accountById(Long.parseLong(uid));
    }

    /**
     * Agreement version: the query versionProtocol is the version the app has stored (absent on a
     * first install). protocolShow tells whether the current version is newer than that.
     */
    private Object agreementVersion(Backend.Call call) {
        int current = agreement.get("version").getAsInt();
        String stored = call.query("versionProtocol");
        boolean show;
        try {
            show = stored == null || stored.isEmpty() || Integer.parseInt(stored.trim()) < current;
        } catch (NumberFormatException e) {
            show = true;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("protocolShow", show);
        result.put("protocolType", agreement.get("type").getAsString());
        result.put("protocolURL", agreement.get("url").getAsString());
        result.put("newProtocolVersion", current);
        return Backend.ok(result);
    }

    /**
     * Follow status of the official account (a bare v1 model). An account that does not follow
     * gets the ways to follow; an unknown user gets neither, which ends the app's login.
     */
    private Object followResult(Backend.Call call) {
        Account account = account(call.param("unionId"));
        Map<String, Object> result = new LinkedHashMap<>();
        if (account == null) {
            result.put("exists", false);
            result.put("errDesc", "用户不存在，请重新登录");
            return result;
        }
        result.put("exists", account.followed);
        result.put("realName", account.realName);
        result.put("alipayNumber", "");
        if (!account.followed) {
            result.put("errDesc", "请先关注公众号“" + officialAccount.get("name").getAsString() + "”");
            result.put("searchDesc", officialAccount.get("searchDesc").getAsString());
            result.put("searchPicUrl", officialAccount.get("searchPicUrl").getAsString());
            result.put("qrcodeDesc", officialAccount.get("qrcodeDesc").getAsString());
            result.put("qrcodePicUrl", officialAccount.get("qrcodePicUrl").getAsString());
        }
        return result;
    }

    /** Account and balances (a bare v1 model); an unknown user gets the v1 error fields only. */
    private Object accountInfo(Backend.Call call) {
        Account account = account(call.param("unionId"));
        Map<String, Object> result = new LinkedHashMap<>();
        if (account == null) {
            result.put("errCode", "404");
            result.put("errMsg", "用户不存在");
            return result;
        }
        int unusedCount = 0;
        long unusedAmount = 0;
        if (account.redPackets != null) {
            for (RedPacket packet : account.redPackets) {
                if (!packet.used) {
                    unusedCount++;
                    unusedAmount += packet.amount;
                }
            }
        }
        result.put("id", account.id);
        result.put("nickName", account.nickname);
        result.put("mobile", account.mobile);
        result.put("realName", account.realName);
        result.put("supplier", account.supplier);
        result.put("availableCash", account.availableCash);
        result.put("freezeAmount", account.freezeAmount);
        result.put("uncheckAmount", account.uncheckAmount);
        result.put("totalWithdraw", account.totalWithdraw);
        result.put("integral", account.integral);
        result.put("totalUnusedRedPacketsCount", unusedCount);
        result.put("totalUnusedRedPacketsAmount", unusedAmount);
        return result;
    }

    /**
     * The signed-in user names a master by his uid (the invite code); query masterUid and status.
     * Refused when not signed in, when the uid names no account, the user himself or one of his
     * apprentices, or when the user has a master already.
     */
    private Object contactMaster(Backend.Call call) {
        Account account = caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String uid = call.query("masterUid");
        if (uid == null || !uid.trim().matches("\\d{1,18}")) {
            return Backend.fail("400", "邀请码格式不正确");
        }
        Account master = accountById(Long.parseLong(uid.trim()));
        if (master == null) {
            return Backend.fail("404", "邀请码不存在");
        }
        if (master == account) {
            return Backend.fail("400", "不能填写自己的邀请码");
        }
        if (account.masterUid != null) {
            return Backend.fail("409", "你已经有师傅了");
        }
        if (master.masterUid != null && master.masterUid == account.id) {
            return Backend.fail("400", "不能填写徒弟的邀请码");
        }
        account.masterUid = master.id;
        String status = call.query("status");
        account.masterStatus = status == null || !status.matches("-?\\d{1,9}") ? null : Integer.valueOf(status);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("masterUid", master.id);
        result.put("nickname", master.nickname);
        return Backend.ok(result);
    }
}
