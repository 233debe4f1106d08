/*
 * Gives older screens one static entry per request, each returning an Rx Observable. Supported
 * requests hand straight off to RemoteDataApi with their arguments unchanged. Unsupported ones
 * ignore their arguments and return an Observable that only signals MissingEndpointException, so
 * callers see the failure in onError instead of as a thrown exception. No state is kept between
 * calls.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.AdvertisingWalls;
import com.fenterel.totoro.data.net.model.AgentTaskCollect;
import com.fenterel.totoro.data.net.model.AgentValidTask;
import com.fenterel.totoro.data.net.model.AppPlugins;
import com.fenterel.totoro.data.net.model.BaseModel;
import com.fenterel.totoro.data.net.model.BaseRequestBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.BroadcastAdItems;
import com.fenterel.totoro.data.net.model.ChannelApkDetailInfo;
import com.fenterel.totoro.data.net.model.ChannelPackages;
import com.fenterel.totoro.data.net.model.CheckInProfit;
import com.fenterel.totoro.data.net.model.CommisionProfit;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.InviteProfit;
import com.fenterel.totoro.data.net.model.LaunchTaskProfit;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.data.net.model.QiniuToken;
import com.fenterel.totoro.data.net.model.ScanProfit;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.SubmitTaskBody;
import com.fenterel.totoro.data.net.model.TaskDailyProfit;
import com.fenterel.totoro.data.net.model.TaskExamples;
import com.fenterel.totoro.data.net.model.request.SignBody;

import java.util.List;

import rx.Observable;

/**
 * Request facade of the older screens. Calls whose endpoint is in TotoroApi go through
 * RemoteDataApi; the others have no endpoint in the app's API and fail with
 * {@link MissingEndpointException} when subscribed.
 */
public class ApiRequests {

    /**
     * A request of an older screen whose server endpoint is not part of the app's API.
     */
    public static class MissingEndpointException extends UnsupportedOperationException {
        /**
         * Extending UnsupportedOperationException keeps it unchecked; the message names the
         * request, e.g. "no endpoint for task info in the app's API".
         */
        public MissingEndpointException(String request) {
            super("no endpoint for " + request + " in the app's API");
        }
    }

    /**
     * The exception is built when the method is called but reaches a subscriber only on subscribe,
     * through onError; every subscriber of the same Observable gets that same instance.
     */
    private static <T> Observable<T> missing(String request) {
        return Observable.error(new MissingEndpointException(request));
    }

    public static Observable<ProfitOverview> getProfitOverview(String unionId) {
        // Delegates without checking unionId; what a null or empty id does is decided by
        // RemoteDataApi.
        return RemoteDataApi.fetchProfitOverview(unionId);
    }

    public static Observable<FollowResult> getFollowStatus(String unionId) {
        return RemoteDataApi.fetchFollowResult(unionId);
    }

    public static Observable<ChannelApkDetailInfo> getAppDetail(String packageName) {
        return RemoteDataApi.fetchChannelApkDetail(packageName);
    }

    public static Observable<QiniuToken> getUploadToken() {
        return RemoteDataApi.fetchQiniuToken();
    }

    public static Observable<BaseResponse<ConfigModel>> fetchConfig() {
        // Unlike most delegates here, the config comes wrapped in a BaseResponse, so callers
        // unwrap it and check its status themselves.
        return RemoteDataApi.fetchConfig();
    }

    public static Observable<AccountInfo> fetchAccountInfo(String unionId) {
        return RemoteDataApi.fetchAccountInfo(unionId);
    }

    public static Observable<BaseResponse<SignList>> fetchSignList(SignBody body) {
        // Also wrapped in a BaseResponse; the SignBody is passed along as given.
        return RemoteDataApi.fetchSignList(body);
    }

    public static Observable<List<CommisionProfit>> getCommissionProfits(String token) {
        // From here down every request is unsupported: the token is never read, and a subscriber
        // gets onError without any onNext.
        return missing("commission profits");
    }

    public static Observable<List<CheckInProfit>> getCheckInProfits(String token) {
        return missing("check-in profits");
    }

    public static Observable<List<LaunchTaskProfit>> getLaunchTaskProfits(String token) {
        return missing("launch task profits");
    }

    public static Observable<List<ScanProfit>> getScanProfits(String token) {
        return missing("scan profits");
    }

    public static Observable<List<InviteProfit>> getInviteProfits(String token, String time) {
        // Neither the token nor the time is read.
        return missing("invite profits");
    }

    public static Observable<List<TaskDailyProfit>> getTaskDailyProfits(String token) {
        return missing("task daily profits");
    }

    public static Observable<TaskExamples> getTaskExamples(String token, long taskNo) {
        return missing("task examples");
    }

    public static Observable<BaseModel> submitTask(String token, long taskNo, SubmitTaskBody body) {
        // The body is sent nowhere; submitting always ends in MissingEndpointException once
        // subscribed.
        return missing("task submission");
    }

    public static Observable<AgentValidTask> getValidTasks(String token, BaseRequestBody body) {
        return missing("valid tasks");
    }

    public static Observable<AgentTaskCollect> getTaskCollect(String token) {
        return missing("task collect");
    }

    public static Observable<AdvertisingWalls> getAdvertisingWalls() {
        return missing("advertising walls");
    }

    public static Observable<AppPlugins> getAppPlugins() {
        return missing("app plugins");
    }

    public static Observable<ChannelPackages> getChannelPackages(String userId) {
        return missing("channel packages");
    }

    public static Observable<BroadcastAdItems> getBroadcastAdItems(String userId) {
        return missing("broadcast ad items");
    }

    public static Observable<AccountInfo> getTaskInfo(String userId) {
        // Declared to emit AccountInfo, as fetchAccountInfo does, yet it never reaches
        // RemoteDataApi and only errors.
        return missing("task info");
    }
}
