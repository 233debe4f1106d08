// Stand-in for the backend's account-settings endpoints: the settings config, real-name
// certification, the WeChat re-bind check, the phone change with its SMS and voice codes, and the
// support staff list. It is also the SMS gateway: the codes it "sends" come, in order, from
// stubs/server/seed/settings.json, each accepted once for the number it was sent to. Accounts,
// their phones and names are those of AccountArea.
package com.fenterel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsArea implements Backend.Area {

    private static final String V3 = "/v3/pikachu/totoro/";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final AccountArea accounts;
    private JsonObject setting;
    private String smsRemind;
    private final Deque<String> smsCodes = new ArrayDeque<>();
    /** Per "uid:mobile": the codes sent to that number for that account and not used yet. */
    private final Map<String, Set<String>> sentCodes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    /** Per uid: the id number the account was certified with. */
    private final Map<Long, String> idNumbers = new HashMap<>();
    private final List<JsonObject> services = new ArrayList<>();
    /** Every SMS or voice code sent, as "sms|voice mobile code", oldest first. */
    public final List<String> sent = new ArrayList<>();

    public SettingsArea(AccountArea accounts) {
        this.accounts = accounts;
    }

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("settings");
        setting = seed.getAsJsonObject("setting");
        smsRemind = seed.get("smsRemind").getAsString();
        for (JsonElement code : seed.getAsJsonArray("smsCodes")) {
            smsCodes.add(code.getAsString());
        }
        for (JsonElement service : seed.getAsJsonArray("services")) {
            services.add(service.getAsJsonObject());
        }

        backend.route("POST", V3 + "common/mobile/setting", call -> Backend.ok(setting.deepCopy()));
        backend.route("POST", V3 + "accounts/withdraw/certify/aliyun", this::certify);
        backend.route("POST", V3 + "common/mobile/check", this::checkWechat);
        backend.route("POST", V3 + "common/mobile/sms", call -> sendCode(call, "sms"));
        backend.route("POST", V3 + "common/mobile/voice/sms", call -> sendCode(call, "voice"));
        backend.route("POST", V3 + "common/mobile/sms/remind", this::remind);
        backend.route("POST", V3 + "common/mobile/update", this::updateMobile);
        backend.route("POST", V3 + "common/helps/contact", this::serviceList);
    }

    /** The id number the account was certified with here, or null. */
    public String idNumber(long uid) {
        return idNumbers.get(uid);
    }

    /**
     * Real-name certification: body real_name, identity_card. Refused for an account certified
     * before, a name that is not a Chinese name, and an id number that is not a valid resident id
     * (17 digits of which 6 to 14 are a birth date, and the check character of GB 11643).
     */
    private Object certify(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        if (account.realName != null && !account.realName.isEmpty()) {
            return Backend.fail("409", "你已经完成实名认证");
        }
        String name = call.bodyString("real_name");
        String id = call.bodyString("identity_card");
        if (name == null || !name.trim().matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return Backend.fail("400", "请填写身份证上的真实姓名");
        }
        if (!isResidentId(id == null ? "" : id.trim().toUpperCase())) {
            return Backend.fail("400", "身份证号码有误，请核对后重新填写");
        }
        account.realName = name.trim();
        idNumbers.put(account.id, id.trim().toUpperCase());
        return Backend.ok(null);
    }

    private static boolean isResidentId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        try {
            java.time.LocalDate birth = java.time.LocalDate.of(year, month, day);
            if (year < 1900 || birth.isAfter(java.time.LocalDate.now())) {
                return false;
            }
        } catch (java.time.DateTimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * Re-bind check before a phone change: body {type, code, uid}. The WeChat code must be one
     * WeChat handed out and not used, and name the WeChat user of the signed-in account.
     */
    private Object checkWechat(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String code = call.bodyString("code");
        String unionId = code == null ? null : accounts.useCode(code);
        if (unionId == null) {
            return Backend.fail("401", "微信授权码无效，请重新授权");
        }
        if (!unionId.equals(account.unionid)) {
            return Backend.fail("403", "授权的微信与当前登录的账号不一致，请使用原微信授权");
        }
        return Backend.ok(null);
    }

    /** Sends the next code of the seed to query mobile, by SMS or voice call. */
    private Object sendCode(Backend.Call call, String way) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String mobile = call.query("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail("400", "手机号格式不正确");
        }
        if (mobile.equals(account.mobile)) {
            return Backend.fail("400", "新手机号不能与原手机号相同");
        }
        AccountArea.Account holder = accounts.accountByMobile(mobile);
        if (holder != null && holder != account) {
            return Backend.fail("409", "该手机号已绑定其他账号");
        }
        String code = smsCodes.poll();
        if (code == null) {
            return Backend.fail("503", "验证码发送失败，请稍后重试");
        }
        sentCodes.computeIfAbsent(account.id + ":" + mobile, k -> new HashSet<>()).add(code);
        sent.add(way + " " + mobile + " " + code);
        return Backend.ok(null);
    }

    private Object remind(Backend.Call call) {
        Map<String, Object> result = new HashMap<>();
        result.put("desc", smsRemind);
        return Backend.ok(result);
    }

    /** Saves the new phone: query mobile and smscode, a code sent to that number for this account. */
    private Object updateMobile(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        if (account == null) {
            return Backend.fail("401", "请先登录");
        }
        String mobile = call.query("mobile");
        String code = call.query("smscode");
        Set<String> codes = sentCodes.get(account.id + ":" + mobile);
        if (code == null || codes == null || !codes.contains(code)) {
            return Backend.fail("400", usedCodes.contains(code) ? "验证码已使用，请重新获取" : "验证码错误，请重新输入");
        }
        usedCodes.addAll(codes);
        sentCodes.remove(account.id + ":" + mobile);
        account.mobile = mobile;
        return Backend.ok(null);
    }

    /**
     * The support staff: the product staff (status 0) for everyone, and the task staff (status 1)
     * whose ids the body's service_id names (the staff of tasks the user asked before).
     */
    private Object serviceList(Backend.Call call) {
        String ids = call.bodyString("service_id");
        Set<String> asked = new HashSet<>(Arrays.asList(ids == null ? new String[0] : ids.split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (int status = 0; status <= 1; status++) {
            for (JsonObject service : services) {
                if (service.get("status").getAsInt() == status
                        && (status == 0 || asked.contains(service.get("service_id").getAsString()))) {
                    out.add(service.deepCopy());
                }
            }
        }
        return Backend.ok(out);
    }
}
