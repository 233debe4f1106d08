/*
 * Stores the app's persistent settings and per-user state as static accessors over the default
 * SharedPreferences. init must run once before any other call, because it sets the shared prefs
 * and cipher fields. Simple values are written under fixed string keys. Object values go through
 * saveEncrypted and loadEncrypted, which store them as Gson JSON encrypted with DesCipher. The
 * union id taken from the stored WeChat user info serves as the login token, the user id and the
 * storage key for follow results. Several once-per-day checks compare today's formatted date
 * string with a stored one.
 */
package com.fenterel.totoro.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.json.GsonHolder;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.keys.cipher.DesCipher;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.data.net.model.CommonGuide;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPrefs {
  /**
   * Set by init. Every accessor except isUserAgreed uses it without a null check, so calling
   * anything before init throws a NullPointerException.
   */
  private static SharedPreferences prefs;
  /**
   * Obtained once in init; it encrypts and decrypts every object-valued entry written by
   * saveEncrypted and read by loadEncrypted.
   */
  private static DesCipher cipher;

  public static void init(Context ctx) {
    prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    cipher = KeyFacade.getCipher();
  }

  /**
   * Writes here use either commit, which persists synchronously, or apply, which updates memory at
   * once and persists in the background.
   */
  public static void setMac(String mac) {
    prefs.edit().putString("mac", mac).commit();
  }

  public static String getMac() {
    return prefs.getString("mac", "");
  }

  public static void setMacAddress(String mac) {
    setMac(mac);
  }

  public static String getMacAddress() {
    return getMac();
  }

  public static void setRestartCount(int count) {
    prefs.edit().putInt("restart", count).commit();
  }

  public static int getRestartCount() {
    return prefs.getInt("restart", 0);
  }

  public static void setWebviewGuideShowCount(int count) {
    prefs.edit().putInt("webview_guide_show_count", count).commit();
  }

  public static int getWebviewGuideShowCount() {
    return prefs.getInt("webview_guide_show_count", 0);
  }

  /**
   * Stays true until markFirstReportDeviceInfoDone stores false, so the report runs once per
   * install.
   */
  public static boolean isFirstReportDeviceInfo() {
    return prefs.getBoolean("first_report_device_info_to_leancloud", true);
  }

  public static void markFirstReportDeviceInfoDone() {
    prefs.edit().putBoolean("first_report_device_info_to_leancloud", false).commit();
  }

  /**
   * Reads and decrypts the stored user info on every call. With no stored info it returns the
   * literal "unionId" placeholder. With stored info whose unionid is null, it returns null.
   */
  public static String getUnionId() {
    WxUserInfo userInfo = getWxUserInfo();
    return userInfo != null ? userInfo.unionid : "unionId";
  }

  /**
   * False for null, for empty and for the placeholder, so it is true only when a real id came from
   * the stored user info.
   */
  public static boolean hasUnionId() {
    String unionId = getUnionId();
    return !TextUtils.isEmpty(unionId) && !unionId.equals("unionId");
  }

  /**
   * The token the app's API calls are made with: the logged-in user's union id, or the
   * "unionId" placeholder.
   */
  public static String getLoginToken() {
    return getUnionId();
  }

  public static String getUserId() {
    return getUnionId();
  }

  /**
   * Logged in while the WeChat user info saved at login is present; clearLoginState removes it.
   */
  public static boolean isLoggedIn() {
    return getWxUserInfo() != null;
  }

  public static void clearLoginState() {
    // Removing "wxUserInfo" makes isLoggedIn false and makes getUnionId fall back to the
    // placeholder. Entries stored under the old union id, such as the follow result, are left in
    // place.
    prefs.edit().remove("wxUserInfo").commit();
    MobclickAgent.onProfileSignOff();
  }

  public static void clearLoginInfo() {
    clearLoginState();
  }

  public static void setWxUserInfo(WxUserInfo info) {
    saveEncrypted("wxUserInfo", info);
  }

  public static WxUserInfo getWxUserInfo() {
    return loadEncrypted("wxUserInfo", WxUserInfo.class);
  }

  public static void saveWxUserInfo(WxUserInfo info) {
    setWxUserInfo(info);
  }

  /**
   * Null until setFollowFlag has been called once.
   */
  public static Boolean getFollowFlag() {
    return prefs.contains("follow_flag") ? prefs.getBoolean("follow_flag", false) : null;
  }

  public static void setFollowFlag(boolean flag) {
    prefs.edit().putBoolean("follow_flag", flag).apply();
  }

  public static FollowResult getFollowResult() {
    String unionId = getUnionId();
    // Follow results are stored encrypted under the union id itself as the key, so each user on
    // the device has a separate entry. Without a real union id it returns null without reading
    // anything.
    return !TextUtils.isEmpty(unionId) && !unionId.equals("unionId") ? loadEncrypted(unionId, FollowResult.class) : null;
  }

  public static void setFollowExists(boolean status){
    String unionId = getUnionId();
    if (!TextUtils.isEmpty(unionId) && !unionId.equals("unionId")) {
      // Overwrites the whole stored FollowResult with a new one in which only exists is set.
      // Nothing is written when there is no real union id.
      FollowResult result = new FollowResult();
      result.exists = status;
      saveEncrypted(unionId, result);
    }
  }

  public static boolean isWithdrawGuideShowed() {
    return prefs.getBoolean("withdraw_guide_showed", false);
  }

  public static void setWithdrawGuideShowed(boolean status) {
    prefs.edit().putBoolean("withdraw_guide_showed", status).apply();
  }

  public static boolean isCongratulationShown() {
    return prefs.getBoolean("congratulation_shown", false);
  }

  public static void setCongratulationShown(boolean status) {
    prefs.edit().putBoolean("congratulation_shown", status).apply();
  }

  /**
   * Serializes the object with the shared Gson, encrypts the JSON and stores it with apply. A null
   * object writes nothing and leaves any earlier value under the key. An encryption exception is
   * printed and also writes nothing. It returns the plain JSON, or "" for null, which the callers
   * here ignore.
   */
  private static <T> String saveEncrypted(String field, T od) {
    String raw;
    if (od == null) {
      raw = "";
    } else {
      raw = GsonHolder.getGson().toJson(od);
      try {
        String enc = cipher.encryptText(raw);
        prefs.edit().putString(field, enc).apply();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return raw;
  }

  /**
   * Returns null when the key is empty, when no value or an empty string is stored, or when
   * decryption or JSON parsing throws. Catching Throwable turns even errors from a corrupt value
   * into null, which callers read as absent.
   */
  private static <T> T loadEncrypted(String field, Class<T> clazz) {
    T result = null;
    if (!TextUtils.isEmpty(field)) {
      String ciphertext = prefs.getString(field, null);
      if (!TextUtils.isEmpty(ciphertext)) {
        try {
          String raw = cipher.decryptText(ciphertext);
          result = GsonHolder.getGson().fromJson(raw, clazz);
        } catch (Throwable e) {
        }
      }
    }
    return result;
  }

  /**
   * Records the current version whenever it reports a change, so each upgrade is reported once.
   * Example: nothing stored (-1) gives true and stores 12; the next call with 12 gives false; an
   * update to 13 gives true and stores 13. A lower current code gives false and keeps the stored
   * value.
   */
  public static boolean hasAppVersionChanged(Application context) {
    int savedVersionCode = prefs.getInt("app_version", -1);
    int currentVersionCode = SystemUtil.getVersionCode(context);
    boolean hasChanged = false;
    if (savedVersionCode == -1) {
      hasChanged = true;
    } else if (currentVersionCode > savedVersionCode) {
      hasChanged = true;
    }
    if (hasChanged) {
      prefs.edit().putInt("app_version", currentVersionCode).apply();
    }
    return hasChanged;
  }

  public static void setCheckInTime(long time) {
    prefs.edit().putLong("check_in_time", time).apply();
  }

  public static long getCheckInTime() {
    return prefs.getLong("check_in_time", 0);
  }

  public static void setBalanceInfo(ProfitOverview profit) {
    saveEncrypted("balance_info", profit);
  }

  public static ProfitOverview getBalanceInfo() {
    return loadEncrypted("balance_info", ProfitOverview.class);
  }

  /**
   * Drops the stored balance, so the next user does not see it.
   */
  public static void clearAccountInfo() {
    prefs.edit().remove("balance_info").commit();
  }

  public static void markRecommendTaskToday(){
    // Stores today's date formatted with DateUtils.dateFormat. isRecommendTaskDue compares the
    // strings, so the task is due again once the formatted date changes.
    prefs.edit().putString("recommendTask",DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat)).apply();
  }
  public static boolean isRecommendTaskDue(){

    // Also due when nothing is stored, because the empty default never equals a formatted date.
    return !DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat).equals(prefs.getString("recommendTask",""));
  }

  public static void markNormalRecommendTask(){
    prefs.edit().putString("normalRecommendTask", DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat)).apply();
    // Each mark also adds one to a running count that nothing here resets. The two edits are
    // applied separately.
    prefs.edit().putInt("normalRecommendTaskTime", prefs.getInt("normalRecommendTaskTime", 0) + 1).apply();
  }
  public static boolean isNormalRecommendTaskDue(){

    // Due only if not yet marked today and the count is at most 7. After marks on eight different
    // days the count reads 8, and the task is never due again.
    return !DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat).equals(prefs.getString("normalRecommendTask",""))
            && prefs.getInt("normalRecommendTaskTime",0) <= 7;
  }

  public static int getErrorLog(){
    return prefs.getInt("errorLog",0);
  }
  public static void setErrorLog(int num){
    prefs.edit().putInt("errorLog", num).apply();
  }

  public static void markLastOpenApp() {
    prefs.edit().putString("lastOpenAppTime", DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat)).commit();
  }

  public static boolean isFirstOpenToday() {
    return !DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat).equals(prefs.getString("lastOpenAppTime", ""));
  }

  public static String getLotteryToken() {
    return prefs.getString("lotteryToken", "");
  }

  public static String getToken() {
    return getLotteryToken();
  }

  public static void setLotteryToken(String token) {
    prefs.edit().putString("lotteryToken", token).apply();
  }

  public static void setUserAgreed(){
    prefs.edit().putBoolean("user_agreement", true).apply();
  }
  public static boolean isUserAgreed(){
    // The one getter that tolerates init not having run. In that case it returns false, so the
    // agreement counts as not given.
    return prefs != null ? prefs.getBoolean("user_agreement", false) : false;
  }

  public static void setCheckPermission(boolean check) {
    prefs.edit().putBoolean("check_permission", check).apply();
  }

  public static CommonGuide getCommonGuide() {
    return loadEncrypted("common_guide", CommonGuide.class);
  }

  public static void setUploadLocation(long upload_location) {
    prefs.edit().putLong("upload_location", upload_location).apply();
  }

  public static Long getUploadLocation() {
    return prefs.getLong("upload_location", 0);
  }

  public static void setContentProgress(int progress) {
    prefs.edit().putInt("content_progress", progress).apply();
  }

  public static int getContentProgress() {
    return prefs.getInt("content_progress", 0);
  }

  public static void setAlipayAccount(String account) {
    prefs.edit().putString("alipay_account", account).apply();
  }

  public static String getAlipayAccount() {
    return prefs.getString("alipay_account", "");
  }

  public static void saveStudyHelp(String url, StudyHelp studyHelp) {
    // Uses the URL itself as the preference key, so these entries share one key space with every
    // other key in this class.
    saveEncrypted(url, studyHelp);
  }

  public static StudyHelp getStudyHelp(String url) {
    return loadEncrypted(url, StudyHelp.class);
  }

  public static void put(String url, StudyHelp studyHelp) {
    saveStudyHelp(url, studyHelp);
  }

  public static Long getLocationTaskMaxId() {
    return prefs.getLong("location_task_max_id", 0);
  }

  public static void setLocationTaskMaxId(Long id) {
    prefs.edit().putLong("location_task_max_id", id).apply();
  }

  public static Long getAgentTaskMaxIdWithTagId(int tagId) {
    // The tag id is appended to the key, so tag 3 uses "agent_task_max_id_with_tag_id3". Each tag
    // keeps its own max id, defaulting to 0.
    return prefs.getLong("agent_task_max_id_with_tag_id" + tagId, 0);
  }

  public static void setAgentTaskMaxIdWithTagId(int tagId, Long id) {
    prefs.edit().putLong("agent_task_max_id_with_tag_id" + tagId, id).apply();
  }

  public static Long getJudgeTaskMaxId() {
    return prefs.getLong("judge_task_max_id", 0);
  }

  public static void setJudgeTaskMaxId(Long id) {
    prefs.edit().putLong("judge_task_max_id", id).apply();
  }

  public static boolean isAgentTaskDone(Long id) {
    // One boolean key per task id, such as "agent_task_42", defaulting to false. A null id gives
    // the key "agent_task_null".
    return prefs.getBoolean("agent_task_" + id, false);
  }

  public static boolean isJudgeTaskDone(Long id) {
    return prefs.getBoolean("judge_task_" + id, false);
  }

  public static void setAgentTaskDone(Long id, boolean done) {
    prefs.edit().putBoolean("agent_task_" + id, done).apply();
  }

  public static void setJudgeTaskDone(Long id, boolean done) {
    prefs.edit().putBoolean("judge_task_" + id, done).apply();
  }

  public static void setCacheLocation(Double latitude, Double longitude) {
    // Built by string concatenation, so 31.2 and 121.5 become "31.2,121.5" and readers must split
    // on the comma. A null argument is written as "null".
    prefs.edit().putString("cache_location", latitude + "," + longitude).apply();
  }

  public static String getCacheLocation() {
    return prefs.getString("cache_location", "0,0");
  }

  public static void setLastLocation(double latitude, double longitude) {
    setCacheLocation(latitude, longitude);
  }

  public static void setLastLocationTime(long time) {
    prefs.edit().putLong("last_location_time", time).apply();
  }

  public static long getLastLocationTime() {
    return prefs.getLong("last_location_time", 0);
  }

  public static void setBonus(Double bonus) {
    // String.valueOf turns a null Double into "null", which Double.valueOf in getBonus rejects
    // with a NumberFormatException.
    prefs.edit().putString("bonus", String.valueOf(bonus)).apply();
  }

  public static Double getBonus() {
    return Double.valueOf(prefs.getString("bonus", "0"));
  }

  public static void setCurrentPosterVersion(int posterVersion) {
    prefs.edit().putInt("current_poster_version", posterVersion).apply();
  }

  public static int getCurrentPosterVersion() {
    return prefs.getInt("current_poster_version", 0);
  }

  public static boolean isNewUserBonus() {
    return prefs.getBoolean("newUserBonus", false);
  }

  public static void setMailList(String data) {
    prefs.edit().putString("mail_list", data).apply();
  }

  public static String getMailList() {
    return prefs.getString("mail_list", "");
  }

  public static void markMailListCached() {
    prefs.edit().putLong("mail_list_cache", System.currentTimeMillis()).apply();
  }

  public static boolean isMailListCacheExpired() {
    // If the cache was never marked, the default 0 makes the difference the whole current epoch
    // time, so it counts as expired. Otherwise it expires only after strictly more than 7 ×
    // DateUtils.millisPerDay() milliseconds.
    long millis = System.currentTimeMillis() - prefs.getLong("mail_list_cache", 0);
    return DateUtils.millisPerDay() * 7L < millis;
  }

  public static void setKeyMasterId(String userId) {
    prefs.edit().putString("key_master_id", userId).apply();
  }

  public static String getKeyMasterId() {
    return prefs.getString("key_master_id", null);
  }

  public static void saveMasterUid(String userId) {
    setKeyMasterId(userId);
  }

  public static void setServiceList(String serviceId) {
    prefs.edit().putString("service_list", serviceId).apply();
  }

  public static String getServiceList() {
    return prefs.getString("service_list", "");
  }

  public static void markAppIntroShown() {
    // Stores the version code as a string. isAppIntroCurrent matches it against the running
    // version, so an app update makes the intro due again.
    prefs.edit().putString("app_intro_version", String.valueOf(AppInfo.getVersionCode(AppContext.get()))).apply();
  }

  public static void clearAppIntroVersion() {
    prefs.edit().remove("app_intro_version").commit();
  }

  public static boolean isAppIntroCurrent() {
    String savedIntroVersion = prefs.getString("app_intro_version", "");
    int currentVersion = AppInfo.getVersionCode(AppContext.get());
    return savedIntroVersion.equals(String.valueOf(currentVersion));
  }

  /**
   * Shown once markAppIntroShown has run in this app version.
   */
  public static boolean isIntroShown() {
    return isAppIntroCurrent();
  }

  public static void setNewsChangeRule(boolean flag) {
    prefs.edit().putBoolean("news_change_rule", flag).apply();
  }

  public static boolean isNewsChangeRule() {
    return prefs.getBoolean("news_change_rule", false);
  }

  public static void setInvitePop(String invitePop) {
    prefs.edit().putString("invite_pop", invitePop).apply();
  }

  public static String getInvitePop() {
    return prefs.getString("invite_pop", "");
  }

  public static void setInvitePopVersion(String version) {
    prefs.edit().putString("invite_pop_version", version).apply();
  }

  public static String getInvitePopVersion() {
    return prefs.getString("invite_pop_version", "");
  }

  public static void setNewsSignature(String newsSignature) {
    prefs.edit().putString("news_signature", newsSignature).apply();
  }

  public static String getNewsSignature() {
    return prefs.getString("news_signature", "");
  }

  public static void setNewsNonce(String newsNonce) {
    prefs.edit().putString("news_nonce", newsNonce).apply();
  }

  public static String getNewsNonce() {
    return prefs.getString("news_nonce", "");
  }

  public static void setNewsAccessToken(String newsAccessToken) {
    prefs.edit().putString("news_access_token", newsAccessToken).apply();
  }

  public static String getNewsAccessToken() {
    return prefs.getString("news_access_token", "");
  }

  public static void setNewsTimeStamp(String newsTimeStamp) {
    prefs.edit().putString("news_time_tamp", newsTimeStamp).apply();
  }

  public static String getNewsTimeStamp() {
    return prefs.getString("news_time_tamp", "");
  }

  public static void setMainActivePop(String mainActivePop) {
    prefs.edit().putString("main_active_pop", mainActivePop).apply();
  }

  public static String getMainActivePop() {
    return prefs.getString("main_active_pop", "");
  }

  public static void setAndroidId(String androidId) {
    prefs.edit().putString("android_id", androidId).apply();
  }

  public static String getAndroidId() {
    return prefs.getString("android_id", "");
  }

  public static void addNewTaskTag(String tag) {
    List<String> tags = getNewTaskTags();
    // Adding does not check for duplicates, so a tag added twice is stored twice, and
    // removeNewTaskTag then drops only one copy.
    tags.add(tag);
    try {
      // If serialization throws an IOException, the stored list stays as it was.
      prefs.edit().putString("task_new_tag", JsonUtils.toJson(tags)).commit();
    } catch (IOException e) {}
  }

  public static void removeNewTaskTag(String tag) {
    List<String> tags = getNewTaskTags();
    tags.remove(tag);
    try {
      prefs.edit().putString("task_new_tag", JsonUtils.toJson(tags)).commit();
    } catch (IOException e) {}
  }

  public static boolean hasNewTaskTag(String tag) {
    List<String> tags = getNewTaskTags();
    return tags.indexOf(tag) != -1;
  }

  /**
   * Ids of the tasks the user has received, kept as a string set.
   */
  public static void addReceivedTask(String taskId) {
    // Android requires that the set returned by getStringSet not be modified, so it is copied into
    // a new HashSet, and the copy is written back.
    Set<String> tasks = new HashSet<>(prefs.getStringSet("received_tasks", new HashSet<String>()));
    tasks.add(taskId);
    prefs.edit().putStringSet("received_tasks", tasks).apply();
  }

  public static void removeReceivedTask(String taskId) {
    Set<String> tasks = new HashSet<>(prefs.getStringSet("received_tasks", new HashSet<String>()));
    tasks.remove(taskId);
    prefs.edit().putStringSet("received_tasks", tasks).apply();
  }

  private static List<String> getNewTaskTags() {
    // Falls back to a new mutable empty list when nothing is stored or the JSON cannot be parsed,
    // so callers can always add to or remove from the result.
    String json = prefs.getString("task_new_tag", "");
    List<String> tags;
    if (!TextUtils.isEmpty(json)) {
      try {
        tags = JsonUtils.fromJsonList(json);
      } catch (IOException e) {
        tags = new ArrayList<>();
      }
    } else {
      tags  = new ArrayList<>();
    }
    return tags;
  }

  public static void setSigninTimestamp(long currentTimeMillis) {
    prefs.edit().putLong("SigninTimestamp", currentTimeMillis).commit();
  }

  public static boolean isSigninDue() {
    // With no sign-in stored, the default 0 falls on a different day than now, so sign-in is due.
    long last = prefs.getLong("SigninTimestamp", 0);
    long today = System.currentTimeMillis();
    return !DateUtils.isSameDay(last, today);
  }

  public static void setUpdateTimestamp(long time) {
    prefs.edit().putLong("UpdateTimestamp", time).commit();
  }

  public static boolean isUpdateDue() {
    // True only when the stored update time falls on the same day as now. With nothing stored (0)
    // it returns false.
    long last = prefs.getLong("UpdateTimestamp", 0);
    long today = System.currentTimeMillis();
    return DateUtils.isSameDay(last, today);
  }

  public static boolean isNewsRuleRead() {
    return prefs.getBoolean("news_rule", false);
  }

  public static void markNewsRuleRead() {
    prefs.edit().putBoolean("news_rule", true).commit();
  }

  public static void decrementNotifyPop() {
    // Counts down from the current value. With nothing stored it reads the default 4, so the first
    // decrement stores 3.
    prefs.edit().putInt("notify_pop", getNotifyPop() - 1).commit();
  }

  public static void resetNotifyPop() {
    // Resets to 3, not to the unset default of 4.
    prefs.edit().putInt("notify_pop", 3).commit();
  }


  public static int getNotifyPop() {
    return prefs.getInt("notify_pop", 4);
  }

  /**
   * The notification prompt shares the "notify_pop" counter with the main page popup: it is due
   * when the counter is at 3, and showing it counts down like the popup does.
   */
  public static int getNotifyCheckCount() {
    return getNotifyPop();
  }

  public static void markNotifyDialogShown() {
    decrementNotifyPop();
  }

  public static String getAgreementVersion() {
    return prefs.getString("agreement_version", null);
  }

  public static void setAgreementVersion(String version) {
    prefs.edit().putString("agreement_version", version).commit();
  }

  public static void setAgreedVersion(String version) {
    setAgreementVersion(version);
  }

  public static void setSquareForwardTimes(long time) {
    // Stores whole seconds: the millisecond argument is divided by 1000, so 1500 becomes 1. The
    // matching getter returns seconds.
    prefs.edit().putLong("key_square_forward_times", time / 1000).commit();
  }

  public static Long getSquareForwardTimes() {
    return prefs.getLong("key_square_forward_times", 0);
  }

  public static void setSquareCommentTimes(long time) {
    prefs.edit().putLong("key_square_comment_times", time / 1000).commit();
  }

  public static Long getSquareCommentTimes() {
    return prefs.getLong("key_square_comment_times", 0);
  }

  public static void setSquareLikeTimes(long time) {
    prefs.edit().putLong("key_square_like_times", time / 1000).commit();
  }

  public static Long getSquareLikeTimes() {
    return prefs.getLong("key_square_like_times", 0);
  }

  public static void setSquareNotifTimes(long time) {
    prefs.edit().putLong("key_square_notif_times", time / 1000).commit();
  }

  public static Long getSquareNotifTimes() {
    return prefs.getLong("key_square_notif_times", 0);
  }

  public static void setShowPushSquareNews(boolean status) {
    prefs.edit().putBoolean("key_show_push_square_news", status).apply();
  }

  public static boolean isShowPushSquareNews() {
    return prefs.getBoolean("key_show_push_square_news", false);
  }

  public static void setALiYunTokenExpireTime(long expireTime) {
    prefs.edit().putLong("a_li_yun_expire_time_token", expireTime).commit();
  }

  public static Long getALiYunTokenExpireTime() {
    return prefs.getLong("a_li_yun_expire_time_token", 0);
  }


  public static void setALiYunToken(String token) {
    prefs.edit().putString("a_li_yun_token", token).commit();
  }

  public static String getALiYunToken() {
    return prefs.getString("a_li_yun_token", "");
  }


  public static void setALiYunAppKey(String appKey) {
    prefs.edit().putString("a_li_yun_app_key", appKey).commit();
  }

  public static String getALiYunAppKey() {
    return prefs.getString("a_li_yun_app_key", "");
  }

}
