/*
 * Retrofit 1 declarations for the task reporting service. They cover task events posted under a
 * user's union id, install status sent to several partner submit paths, checks and deletes of
 * uploaded picture certificates, and news reports. Each method returns an RxJava Observable, so
 * the request is sent only when something subscribes. Four of the submit endpoints share the
 * TuiaEventModel body type and differ only in path.
 */
package com.fenterel.totoro.data.net.api;

import com.fenterel.totoro.data.net.model.BaseModel;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.IsUserPlayEventExistModel;
import com.fenterel.totoro.data.net.model.LaunchEventModel;
import com.fenterel.totoro.data.net.model.ReportNews;
import com.fenterel.totoro.data.net.model.TuiaEventModel;
import com.fenterel.totoro.data.net.model.request.ReportNewsBody;
import com.fenterel.totoro.event.model.EventModel;
import com.fenterel.totoro.event.model.PlayedApp;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface EventApi {

    /* ---------- 任务上报接口 ---------- */
    @POST("/v1/pikachu/totoro/customers/{unionId}/task-detail")
    Observable<Void> postTaskDetail(@Path("unionId") String unionId, @Body List<EventModel> eventList);

    /**
     * Unlike postTaskDetail, this sends one LaunchEventModel rather than a list, to a separate
     * launch-task-detail path under the same union id.
     */
    @POST("/v1/pikachu/totoro/customers/{unionId}/launch-task-detail")
    Observable<Void> postLaunchTaskDetail(@Path("unionId") String unionId, @Body LaunchEventModel eventModel);

    /**
     * Both the union id and the numeric mission id are substituted into path segments. For
     * example, id 42 yields ".../receive/42". The reply is a BaseModel rather than a BaseResponse.
     */
    @POST("/v1/pikachu/totoro/task/{unionId}/receive/{id}")
    Observable<BaseModel> receiveTask(@Path("unionId") String unionId, @Path("id") long missionId);

    // 提交推啊app安装状态信息
    @POST("/v3/pikachu/totoro/area/special/tuia/submit")
    Observable<BaseResponse> submitTuiaEvent(@Body TuiaEventModel tuiaEventModel);

    //提交bianxianmao安装状态信息
    @POST("/v3/pikachu/totoro/area/special/bianxianmao/submit")
    Observable<BaseResponse> submitBianxianmaoEvent(@Body TuiaEventModel tuiaEventModel);

    // 提交线果app安装状态信息
    @POST("/v3/pikachu/totoro/area/special/xianguo/submit")
    Observable<BaseResponse> submitXianguoEvent(@Body TuiaEventModel tuiaEventModel);

    //游玩上报
    @POST("/v1/pikachu/totoro/customers/{unionId}/task-detail/res")
    Observable<IsUserPlayEventExistModel> postPlayedAppResult(@Path("unionId") String unionId, @Body PlayedApp playedApp);

    /* ---------- 任务上报接口 ---------- */


    /* ---------- 图片网络上传 ---------- */

    @POST("/v3/pikachu/totoro/agent/task/pic/check")
    Observable<BaseResponse> checkPicCert(@Query("value")String md5, @Query("cert_id") long certId);

    /**
     * Takes the same md5 and cert_id pair as checkPicCert. Retrofit 1 requires the leading slash,
     * so both paths are resolved under the configured endpoint.
     */
    @POST("/v3/pikachu/totoro/agent/task/pic/del")
    Observable<BaseResponse> deletePicCert(@Query("value")String md5, @Query("cert_id") long certId);

    /* ---------- 图片网络上传 ---------- */

    //提交guagua安装状态信息
    @POST("/v3/pikachu/totoro/area/special/guagua/submit")
    Observable<BaseResponse> submitGuaguaEvent(@Body TuiaEventModel tuiaEventModel);

    /**
     * This is the only call here whose BaseResponse carries a typed payload, ReportNews. The
     * submit and picture calls use the raw BaseResponse.
     */
    @POST("/v3/pikachu/totoro/news/report")
    Observable<BaseResponse<ReportNews>> reportNews(@Body ReportNewsBody news);

}
