// Stand-in for the backend's wallet endpoints: the withdrawal's red packets, tax count, SMS check
// (codes of the SMS gateway of SettingsArea), the withdrawal itself to Alipay or WeChat, the
// records of withdrawals and the three lists of balance details with their filter kinds. Balances
// and red packets are those of AccountArea's accounts, so a withdrawal shows on the mine tab; the
// rest is seeded from stubs/server/seed/wallet.json.
package com.fenterel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the wallet routes from in-memory state that register fills, so register must run before
 * any handler. The withdrawal scope and the official account name come from the account seed. The
 * SMS-check set, the tax rule, the kinds, the records and the ledger come from the wallet seed,
 * and each seeded days-ago value becomes a time before now. Every handler first resolves the
 * caller through AccountArea and answers 401 when there is none. A withdrawal checks the amount,
 * the balance, the red packet and the payment way. It then appends a ledger entry and a record,
 * lowers the account's available cash and marks the packet used, so later detail, record and
 * red-packet calls see it. A passed code removes the account from the SMS-check set, and
 * withdrawChecked refuses until that has happened.
 */
public class WalletArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final String V1 = "/v1/pikachu/totoro/";
    private static final long DAY = 24L * 3600 * 1000;

    /** One entry of a detail list; amounts in the app's unit, date in ms. */
    public static class Entry {
        public String list;
        public String type;
        public String typeName;
        public String inOut;
        public long amount;
        public long before;
        public long tax;
        public int daysAgo;
        public String desc;
        public long date;
    }

    /** One withdrawal: amount asked, what arrives (with the red packet, less the tax), when. */
    public static class Record {
        public long id;
        public long amount;
        public long received;
        public String tradeType;
        public int daysAgo;
        public long time;
    }

    private final AccountArea accounts;
    private final SettingsArea sms;
    private final Set<Long> amounts = new HashSet<>();
    private final Set<String> smsCheck = new HashSet<>();
    private long taxFrom;
    private long taxPercent;
    private String taxDesc;
    private String officialName;
    private Object types;
    /** Per union id, oldest first. */
    private final Map<String, List<Record>> records = new HashMap<>();
    private final Map<String, List<Entry>> ledger = new HashMap<>();
    private long nextRecordId = 9001;

    public WalletArea(AccountArea accounts, SettingsArea sms) {
        this.accounts = accounts;
        this.sms = sms;
    }

    @Override
    public void register(Backend backend) {
        JsonObject account = backend.seed("account");
        for (JsonElement amount : account.getAsJsonObject("config").getAsJsonArray("withdraw_scope")) {
            amounts.add(amount.getAsLong());
        }
        officialName = account.getAsJsonObject("officialAccount").get("name").getAsString();
        JsonObject seed = backend.seed("wallet");
        for (JsonElement unionId : seed.getAsJsonArray("smsCheck")) {
            smsCheck.add(unionId.getAsString());
        }
        JsonObject tax = seed.getAsJsonObject("tax");
        taxFrom = tax.get("from").getAsLong();
        taxPercent = tax.get("percent").getAsLong();
        taxDesc = tax.get("desc").getAsString();
        types = seed.getAsJsonArray("types");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("records").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                Record record = Backend.GSON.fromJson(r, Record.class);
                record.id = nextRecordId++;
                record.received = record.amount;
                record.time = now - record.daysAgo * DAY;
                records.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(record);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ledger").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                Entry entry = Backend.GSON.fromJson(r, Entry.class);
                entry.date = now - entry.daysAgo * DAY;
                ledger.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(entry);
            }
        }

        backend.route("GET", V1 + "accounts/{unionId}/withdraw/redpackets/{wdAmount}", this::redPackets);
        backend.route("POST", V3 + "accounts/withdraw/amount/count", this::count);
        backend.route("POST", V3 + "accounts/withdraw/sms/check", this::smsCheck);
        backend.route("POST", V3 + "accounts/withdraw/sms", call -> sendCode(call, "sms"));
        backend.route("POST", V3 + "accounts/withdraw/voice/sms", call -> sendCode(call, "voice"));
        backend.route("POST", V3 + "accounts/withdraw/sms/verify", this::verifyCode);
        backend.route("POST", V3 + "accounts/withdraw/wihtoutsms", this::withdrawChecked);
        backend.route("POST", V3 + "accounts/withdraw", this::withdrawWithCode);
        backend.route("POST", V3 + "accounts/record", this::records);
        backend.route("POST", V3 + "amount/settlement/list", call -> details(call, "settlement"));
        backend.route("POST", V3 + "amount/income/list", call -> details(call, "income"));
        backend.route("POST", V3 + "amount/income/freeze/list", call -> details(call, "freeze"));
        backend.route("POST", V3 + "amount/type/list", call -> Backend.ok(Map.of("rows", types)));
    }

    /** The withdrawals of the union id, oldest first. */
    public List<Record> records(String unionId) {
        return records.getOrDefault(unionId, new ArrayList<>());
    }

    /** The account's unused red packets: usable for a withdrawal of wdAmount, or not (a bare v1 model). */
    private Object redPackets(Backend.Call call) {
        AccountArea.Account account = accounts.account(call.param("unionId"));
        long amount = Long.parseLong(call.param("wdAmount"));
        List<Map<String, Object>> enable = new ArrayList<>();
        List<Map<String, Object>> disable = new ArrayList<>();
        if (account != null && account.redPackets != null) {
            for (AccountArea.RedPacket packet : account.redPackets) {
                if (packet.used) {
                    continue;
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", packet.id);
                out.put("amount", packet.amount);
                out.put("name", packet.name);
                out.put("minWithdrawAmount", packet.minWithdrawAmount);
                out.put("desc", "提现满" + yuan(packet.minWithdrawAmount) + "元可用");
                if (amount >= packet.minWithdrawAmount) {
                    enable.add(out);
                } else {
                    out.put("disableDesc", "提现金额不足" + yuan(packet.minWithdrawAmount) + "元");
                    disable.add(out);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("enableRedPackets", enable);
        result.put("disableRedPackets", disable);
        return result;
    }

    /**
     * What a withdrawal would give: query amount, trade_type, wd_redpacket_id. Type 2 (real name
     * first) for Alipay without a real name, 4 with the tax from the taxed amount on, else 0.
     */
    private Object count(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        Long amount = number(call.query("amount"));
        if (amount == null || !amounts.contains(amount)) {
            return Backend.fail("400", "提现金额不在可选范围内");
        }
        AccountArea.RedPacket packet = packet(account, number(call.query("wd_redpacket_id")));
        long sum = amount + (packet != null && amount >= packet.minWithdrawAmount ? packet.amount : 0);
        long tax = tax(amount);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("amount", amount);
        result.put("sum_amount", sum);
        result.put("tax_amount", tax);
        result.put("real_amount", sum - tax);
        result.put("tax_desc", taxDesc);
        String message = "";
        if ("alipay".equals(call.query("trade_type")) && empty(account.realName)) {
            result.put("type", 2);
            message = "根据国家规定，提现到支付宝需先完成实名认证，";
        } else {
            result.put("type", tax > 0 ? 4 : 0);
        }
        Map<String, Object> out = Backend.ok(result);
        out.put("message", message);
        return out;
    }

    private Object smsCheck(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        return Backend.ok(Map.of("status", smsCheck.contains(account.unionid) ? 1 : 0));
    }

    /**
     * Sends a code to query mobile: the account's phone, or, for an account without one, a
     * number no other account holds.
     */
    private Object sendCode(Backend.Call call, String way) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String mobile = call.query("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail("400", "手机号格式不正确");
        }
        if (!empty(account.mobile) && !mobile.equals(account.mobile)) {
            return Backend.fail("400", "请使用账号绑定的手机号");
        }
        AccountArea.Account holder = accounts.accountByMobile(mobile);
        if (holder != null && holder != account) {
            return Backend.fail("409", "该手机号已绑定其他账号");
        }
        return sms.send(account, mobile, way) ? Backend.ok(null) : Backend.fail("503", "验证码发送失败，请稍后重试");
    }

    /** Checks query smscode for query mobile; it passes the SMS check and binds a phone the account lacks. */
    private Object verifyCode(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String refusal = useCode(account, call.query("mobile"), call.query("smscode"));
        return refusal == null ? Backend.ok(null) : Backend.fail("400", refusal);
    }

    private String useCode(AccountArea.Account account, String mobile, String code) {
        String refusal = mobile == null ? "请填写手机号" : sms.use(account, mobile, code);
        if (refusal == null) {
            smsCheck.remove(account.unionid);
            if (empty(account.mobile)) {
                account.mobile = mobile;
            }
        }
        return refusal;
    }

    /** A withdrawal after the SMS check: query amount, packet_id, trade_type, alipay_number, alipay_name. */
    private Object withdrawChecked(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        if (smsCheck.contains(account.unionid)) {
            return Backend.fail("403", "请先完成短信验证");
        }
        return withdraw(account, number(call.query("amount")), number(call.query("packet_id")),
                call.query("trade_type"), call.query("alipay_number"), call.query("alipay_name"));
    }

    /**
     * Completing the user's info with a code: query mobile and smscode (a code sent to that
     * number), then, with query amount, a withdrawal to WeChat.
     */
    private Object withdrawWithCode(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String refusal = useCode(account, call.query("mobile"), call.query("smscode"));
        if (refusal != null) {
            return Backend.fail("400", refusal);
        }
        Long amount = number(call.query("amount"));
        return amount == null ? Backend.ok(null)
                : withdraw(account, amount, number(call.query("packet_id")), "wechat", null, null);
    }

    private Object withdraw(AccountArea.Account account, Long amount, Long packetId, String tradeType,
                            String alipayNumber, String alipayName) {
        if (amount == null || !amounts.contains(amount)) {
            return Backend.fail("400", "提现金额不在可选范围内");
        }
        if (amount > account.availableCash) {
            return Backend.fail("400", "余额不足，当前可提现" + yuan(account.availableCash) + "元");
        }
        AccountArea.RedPacket packet = packet(account, packetId);
        if (packetId != null && packet == null) {
            return Backend.fail("400", "红包不存在或已使用");
        }
        if (packet != null && amount < packet.minWithdrawAmount) {
            return Backend.fail("400", "提现满" + yuan(packet.minWithdrawAmount) + "元才能使用该红包");
        }
        if ("wechat".equals(tradeType)) {
            if (!account.followed) {
                return Backend.fail("403", "请先关注公众号“" + officialName + "”后再提现");
            }
        } else if ("alipay".equals(tradeType)) {
            if (empty(alipayNumber) || empty(alipayName)) {
                return Backend.fail("400", "请填写支付宝账号和姓名");
            }
            if (empty(account.realName)) {
                return Backend.fail("403", "请先完成实名认证");
            }
            if (!alipayName.equals(account.realName)) {
                return Backend.fail("400", "支付宝姓名与实名认证姓名不一致");
            }
        } else {
            return Backend.fail("400", "不支持的提现方式");
        }
        long tax = tax(amount);
        Entry entry = new Entry();
        entry.list = "settlement";
        entry.type = "WITHDRAW";
        entry.typeName = "提现";
        entry.inOut = "OUT";
        entry.amount = amount;
        entry.before = account.availableCash;
        entry.tax = tax;
        entry.date = System.currentTimeMillis();
        entry.desc = "wechat".equals(tradeType) ? "提现到微信" : "提现到支付宝";
        ledger.computeIfAbsent(account.unionid, k -> new ArrayList<>()).add(entry);
        Record record = new Record();
        record.id = nextRecordId++;
        record.amount = amount;
        record.received = amount + (packet == null ? 0 : packet.amount) - tax;
        record.tradeType = tradeType;
        record.time = entry.date;
        records.computeIfAbsent(account.unionid, k -> new ArrayList<>()).add(record);
        account.availableCash -= amount;
        account.totalWithdraw += amount;
        if (packet != null) {
            packet.used = true;
        }
        Map<String, Object> out = Backend.ok(null);
        out.put("message", "提现申请成功，预计1-3个工作日到账");
        return out;
    }

    /** The withdrawals of the last week, month or three months (query time_limit), newest first. */
    private Object records(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String limit = call.query("time_limit");
        int days = "one_week".equals(limit) ? 7 : "one_month".equals(limit) ? 30 : "three_month".equals(limit) ? 90 : -1;
        if (days < 0) {
            return Backend.fail("400", "time_limit 无效");
        }
        long from = System.currentTimeMillis() - days * DAY;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Record record : records(account.unionid)) {
            if (record.time >= from) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", record.id);
                row.put("withdrawDate", format.format(record.time));
                row.put("amount", record.amount);
                row.put("withdrawAmount", record.received);
                row.put("created_time", record.time);
                out.add(0, row);
            }
        }
        return Backend.ok(out);
    }

    /**
     * One page of a detail list, newest first: body page, pagesize, stime and etime (yyyy-MM-dd,
     * both days included) and type (a kind of the list, empty for all).
     */
    private Object details(Backend.Call call, String list) throws ParseException {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String stime = call.bodyString("stime");
        String etime = call.bodyString("etime");
        long from = empty(stime) ? 0 : day.parse(stime).getTime();
        long to = empty(etime) ? Long.MAX_VALUE : day.parse(etime).getTime() + DAY;
        String type = call.bodyString("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry entry : ledger.getOrDefault(account.unionid, new ArrayList<>())) {
            if (entry.list.equals(list) && entry.date >= from && entry.date < to
                    && (empty(type) || type.equals(entry.type))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("desc", entry.desc);
                row.put("type_name", entry.typeName);
                row.put("in_out", entry.inOut);
                row.put("amount", entry.amount);
                row.put("available_amount", entry.before);
                row.put("tax", entry.tax);
                row.put("date", entry.date);
                rows.add(0, row);
            }
        }
        Long page = number(call.bodyString("page"));
        Long size = number(call.bodyString("pagesize"));
        int first = (int) Math.min(rows.size(), (Math.max(page == null ? 1 : page, 1) - 1) * (size == null ? 20 : size));
        int end = (int) Math.min(rows.size(), first + (size == null ? 20 : size));
        return Backend.ok(Map.of("rows", rows.subList(first, end)));
    }

    private AccountArea.RedPacket packet(AccountArea.Account account, Long id) {
        if (id != null && account.redPackets != null) {
            for (AccountArea.RedPacket packet : account.redPackets) {
                if (packet.id == id && !packet.used) {
                    return packet;
                }
            }
        }
        return null;
    }

    private long tax(long amount) {
        return amount >= taxFrom ? amount * taxPercent / 100 : 0;
    }

    private static Long number(String text) {
        return text == null || !text.matches("\\d{1,15}") ? null : Long.valueOf(text);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String yuan(long amount) {
        return java.math.BigDecimal.valueOf(amount, 3).stripTrailingZeros().toPlainString();
    }
}
