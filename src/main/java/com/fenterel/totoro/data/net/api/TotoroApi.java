/*
 * Declares the Retrofit service contract for the app's backend. Each method maps to one HTTP
 * endpoint and returns an RxJava Observable that runs the request only when subscribed. Most /v3
 * endpoints are POSTs whose payload comes wrapped in BaseResponse<T>. Each /v1 and /v2 endpoint
 * returns its model unwrapped, and many of them carry the account's unionId as a path segment.
 * Arguments travel either as query parameters or as a JSON body through @Body. The interface holds
 * no state, yet some flows span several calls, such as fetching an SMS code and then passing it
 * back to withdraw.
 */
package com.fenterel.totoro.data.net.api;

import com.fenterel.totoro.data.net.model.AcceptedDetailsBean;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.AccountsTypeBean;
import com.fenterel.totoro.data.net.model.AgentDetailRequestBody;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTask;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgreementVersion;
import com.fenterel.totoro.data.net.model.AlimamaOrderList;
import com.fenterel.totoro.data.net.model.AliyunTokenBean;
import com.fenterel.totoro.data.net.model.AppChannelPackages;
import com.fenterel.totoro.data.net.model.AppIncome;
import com.fenterel.totoro.data.net.model.AppIncomeBanner;
import com.fenterel.totoro.data.net.model.AppIncomeBannerDetail;
import com.fenterel.totoro.data.net.model.ApplyList;
import com.fenterel.totoro.data.net.model.AreaPackAllType;
import com.fenterel.totoro.data.net.model.BaseRequestBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.BdVideoDetail;
import com.fenterel.totoro.data.net.model.BdVideoIndicator;
import com.fenterel.totoro.data.net.model.BdVideoList;
import com.fenterel.totoro.data.net.model.CacheTask;
import com.fenterel.totoro.data.net.model.ChannelApkDetailInfo;
import com.fenterel.totoro.data.net.model.CommonQuick;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.DrawAmount;
import com.fenterel.totoro.data.net.model.DuibaUrlBean;
import com.fenterel.totoro.data.net.model.EastMovie;
import com.fenterel.totoro.data.net.model.FAQDetailItemModel;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.GiveDetails;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.data.net.model.HomeIndicator;
import com.fenterel.totoro.data.net.model.IncomeApprenticeBean;
import com.fenterel.totoro.data.net.model.IncomeList;
import com.fenterel.totoro.data.net.model.IncomeTotal;
import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.data.net.model.IntegralList;
import com.fenterel.totoro.data.net.model.InvitePageQrcode;
import com.fenterel.totoro.data.net.model.InvitePop;
import com.fenterel.totoro.data.net.model.JudgeTaskListBean;
import com.fenterel.totoro.data.net.model.LaunchTasks;
import com.fenterel.totoro.data.net.model.MainActivePop;
import com.fenterel.totoro.data.net.model.MasterGet;
import com.fenterel.totoro.data.net.model.MemberList;
import com.fenterel.totoro.data.net.model.MoheInfo;
import com.fenterel.totoro.data.net.model.MyTasksListBean;
import com.fenterel.totoro.data.net.model.NewUserQuestion;
import com.fenterel.totoro.data.net.model.NewsControl;
import com.fenterel.totoro.data.net.model.NewsDraw;
import com.fenterel.totoro.data.net.model.NewsIndicator;
import com.fenterel.totoro.data.net.model.NewsIntegral;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.data.net.model.OverdueNotice;
import com.fenterel.totoro.data.net.model.PlatinumRequestBody;
import com.fenterel.totoro.data.net.model.PosterData;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.data.net.model.Protege;
import com.fenterel.totoro.data.net.model.QiniuToken;
import com.fenterel.totoro.data.net.model.RecommendNormalTask;
import com.fenterel.totoro.data.net.model.RecommendTask;
import com.fenterel.totoro.data.net.model.RedEnvelopeInfo;
import com.fenterel.totoro.data.net.model.RefundInfo;
import com.fenterel.totoro.data.net.model.RemainTime;
import com.fenterel.totoro.data.net.model.RewardDetail;
import com.fenterel.totoro.data.net.model.ServiceList;
import com.fenterel.totoro.data.net.model.SettingConfig;
import com.fenterel.totoro.data.net.model.ShareNews;
import com.fenterel.totoro.data.net.model.ShareNewsInfo;
import com.fenterel.totoro.data.net.model.ShareSuccessInfo;
import com.fenterel.totoro.data.net.model.ShareTaskResult;
import com.fenterel.totoro.data.net.model.ShareTaskStat;
import com.fenterel.totoro.data.net.model.ShareUrl;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.SignShare;
import com.fenterel.totoro.data.net.model.Skipped;
import com.fenterel.totoro.data.net.model.SmsCheck;
import com.fenterel.totoro.data.net.model.SmsRemind;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.data.net.model.TaskListRequestBody;
import com.fenterel.totoro.data.net.model.TaskStepDetail;
import com.fenterel.totoro.data.net.model.TasksListBean;
import com.fenterel.totoro.data.net.model.TuiaModel;
import com.fenterel.totoro.data.net.model.UpdateBean;
import com.fenterel.totoro.data.net.model.VerifyQuestion;
import com.fenterel.totoro.data.net.model.WithdrawAmount;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;
import com.fenterel.totoro.data.net.model.WithdrawRecord;
import com.fenterel.totoro.data.net.model.WithdrawRecordWrapper;
import com.fenterel.totoro.data.net.model.WithdrawRedPackets;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.XGModel;
import com.fenterel.totoro.data.net.model.agent.MiniProgramInfo;
import com.fenterel.totoro.data.net.model.agent.ShareMyTaskList;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.data.net.model.agent.SignTaskBody;
import com.fenterel.totoro.data.net.model.judge.JudgeQuestion;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.data.net.model.judge.JudgeTaskDetail;
import com.fenterel.totoro.data.net.model.judge.SubmitVerify;
import com.fenterel.totoro.data.net.model.judge.VerifyInfo;
import com.fenterel.totoro.data.net.model.request.AlimamaOrderListBody;
import com.fenterel.totoro.data.net.model.request.CommentBody;
import com.fenterel.totoro.data.net.model.request.ExchangeBody;
import com.fenterel.totoro.data.net.model.request.IncomeListBody;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.data.net.model.request.MailList;
import com.fenterel.totoro.data.net.model.request.NewsShareBody;
import com.fenterel.totoro.data.net.model.request.OrderSaveBody;
import com.fenterel.totoro.data.net.model.request.PublishPostBody;
import com.fenterel.totoro.data.net.model.request.RealNameBody;
import com.fenterel.totoro.data.net.model.request.RedPackageBody;
import com.fenterel.totoro.data.net.model.request.ReplayBody;
import com.fenterel.totoro.data.net.model.request.ReportBody;
import com.fenterel.totoro.data.net.model.request.ReportInfoBody;
import com.fenterel.totoro.data.net.model.request.ServiceListRequest;
import com.fenterel.totoro.data.net.model.request.SignBody;
import com.fenterel.totoro.data.net.model.request.SquareCreateBody;
import com.fenterel.totoro.data.net.model.request.SquareDetailsBody;
import com.fenterel.totoro.data.net.model.request.SquareGroupBody;
import com.fenterel.totoro.data.net.model.request.SquareMinePostBody;
import com.fenterel.totoro.data.net.model.request.SquareNewsContentBody;
import com.fenterel.totoro.data.net.model.request.SquareNewsCountBody;
import com.fenterel.totoro.data.net.model.request.SquarePageBody;
import com.fenterel.totoro.data.net.model.request.VerifyQuestionBody;
import com.fenterel.totoro.data.net.model.square.Comment;
import com.fenterel.totoro.data.net.model.square.ReportInfo;
import com.fenterel.totoro.data.net.model.square.SquareDetailsBean;
import com.fenterel.totoro.data.net.model.square.SquareIndexBean;
import com.fenterel.totoro.data.net.model.square.SquareMineDataBean;
import com.fenterel.totoro.data.net.model.square.SquareMineSquareBean;
import com.fenterel.totoro.data.net.model.square.SquareNewsCommentBean;
import com.fenterel.totoro.data.net.model.square.SquareNewsCountBean;
import com.fenterel.totoro.data.net.model.square.SquareNewsForwardBean;
import com.fenterel.totoro.data.net.model.square.SquareNewsLikeBean;
import com.fenterel.totoro.data.net.model.square.SquareNewsNotifyBean;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.data.net.model.square.SquarePostListBean;
import com.fenterel.totoro.data.net.model.square.SquareTopicList;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, and each path is resolved against the
 * adapter's endpoint. The query key or path name written in the annotation is what goes on the
 * wire, not the Java parameter name, so a parameter can be renamed but its annotation string
 * cannot.
 */
public interface TotoroApi {

    /**
     * Gson parses the response straight into PosterData with no BaseResponse envelope. A
     * subscriber therefore has no envelope status to check, and only transport or HTTP failures
     * reach onError.
     */
    @GET("/v2/pikachu/totoro/posters")
    Observable<PosterData> getPosters();

    /**
     * Both coordinates are boxed Doubles, and Retrofit leaves out a query parameter whose value is
     * null. Passing nulls therefore requests the tabs with no location at all. updateLocation uses
     * primitive doubles, so it always sends both values.
     */
    @POST("/v3/pikachu/totoro/common/index/tabs")
    Observable<BaseResponse<List<HomeIndicator>>> getHomeTabs(@Query("latitude") Double latitude, @Query("longitude")Double longitude);

    //首页数据
    @POST("/v3/pikachu/totoro/home/index")
    Observable<BaseResponse<IndexListBean>> getHomeIndex();

    //获取渠道包定制信息
    @POST("/v3/pikachu/totoro/area/pack/listAllType")
    Observable<BaseResponse<List<AreaPackAllType>>> getAreaPackTypes(@Query("type") Integer type);

    //提现
    @POST("/v3/pikachu/totoro/accounts/withdraw")
    Observable<BaseResponse<Void>> withdraw(@Query("amount") Long amount,
                                            @Query("packet_id") Long packetId,
                                            @Query("mobile") String mobile,
                                            @Query("smscode") String smscode,
                                            @Query("wechat_id") String wechatId,
                                            @Query("trade_type") String tradeType,
                                            @Query("alipay_number") String alipayNumber,
                                            @Query("alipay_name") String alipayName);

    //计算提现金额
    @POST("/v3/pikachu/totoro/accounts/withdraw/amount/count")
    Observable<BaseResponse<WithdrawAmount>> countWithdrawAmount(@Query("amount") Long amount,
                                                                 @Query("trade_type") String tradeType,
                                                                 @Query("wd_redpacket_id") Long wdRedpacketId);

    //获取建议问题
    @POST("/v3/pikachu/totoro/common/question/list")
    Observable<BaseResponse<NewUserQuestion>> getNewUserQuestions();

    //获取新闻标签
    @POST("/v3/pikachu/totoro/news/tabs")
    Observable<BaseResponse<List<NewsIndicator>>> getNewsTabs();

    //share专题列表
    @POST("/v3/pikachu/totoro/square/square/topic/list")
    Observable<BaseResponse<List<SquareTopicList>>> getSquareTopics();
    //share主页
    @POST("/v3/pikachu/totoro/square/square/index")
    Observable<BaseResponse<SquareIndexBean>> getSquareIndex();
    //创建广场
    @POST("/v3/pikachu/totoro/square/square/create")
    Observable<BaseResponse> createSquare(@Body SquareCreateBody body);
    //大家说广场
    @POST("/v3/pikachu/totoro/square/square/post")
    Observable<BaseResponse<SquarePostListBean>> getSquarePosts(@Body SquarePageBody body);
    //我的帖子
    @POST("/v3/pikachu/totoro/square/mine/post")
    Observable<BaseResponse<SquarePostListBean>> getMinePosts(@Body SquareMinePostBody body);
    //我的广场列表
    @POST("/v3/pikachu/totoro/square/mine/square")
    Observable<BaseResponse<SquareMineSquareBean>> getMineSquares(@Body SquareGroupBody body);
    /**
     * 查询广场统计数据
     */
    @POST("/v3/pikachu/totoro/square/news/count")
    Observable<BaseResponse<SquareNewsCountBean>> getNewsCount(@Body SquareNewsCountBody body);
    /**
     * 查询帖子转发列表
     */
    @POST("/v3/pikachu/totoro/square/news/forward")
    Observable<BaseResponse<SquareNewsForwardBean>> getNewsForward(@Body SquareNewsContentBody body);
    /**
     * 查询帖子评论列表
     */
    @POST("/v3/pikachu/totoro/square/news/comment")
    Observable<BaseResponse<SquareNewsCommentBean>> getNewsComments(@Body SquareNewsContentBody body);
    /**
     * 查询帖子提到通知
     */
    @POST("/v3/pikachu/totoro/square/news/notification")
    Observable<BaseResponse<SquareNewsNotifyBean>> getNewsNotifications(@Body SquarePageBody body);

    /**
     * 查询帖子点赞列表
     */
    @POST("/v3/pikachu/totoro/square/news/like")
    Observable<BaseResponse<SquareNewsLikeBean>> likeNews(@Body SquareNewsContentBody body);

    /**
     * 更新(上报)地理位置信息
     */
    @POST("/v3/pikachu/totoro/common/settings/location")
    Observable<BaseResponse> updateLocation(@Query("latitude") double latitude, @Query("longitude") double longitude);

    //获取每日签到信息
    @POST("/v3/pikachu/totoro/sign/list")
    Observable<BaseResponse<SignList>> getSignList(@Body SignBody body);

    //获取在线成员列表
    @POST("/v3/pikachu/team/role/online/list")
    Observable<BaseResponse<MemberList>> getOnlineMembers(@Query("team_id") int teamId);

    //获取广场详情
    @POST("/v3/pikachu/totoro/square/square/details")
    Observable<BaseResponse<SquareDetailsBean>> getSquareDetails(@Body SquareDetailsBody body);

    /**
     * 获取学习帮助
     */
    @POST("/v3/pikachu/judge/study/helps")
    Observable<BaseResponse<StudyHelp>> getStudyHelps(@Query("gid") long gid, @Query("hashcode") String hashCode);
    /**
     * 获取学习题目
     */
    @POST("/v3/pikachu/judge/study/q")
    Observable<BaseResponse<VerifyQuestion>> getStudyQuestion(@Query("tid") long tid);
    /**
     * 提交学习题目答案
     */
    @POST("/v3/pikachu/judge/study/as")
    Observable<BaseResponse<SubmitVerify>> submitStudyAnswers(@Body List<VerifyQuestionBody> answers);
    /**
     * 获取考试详情
     */
    @POST("/v3/pikachu/judge/study/exam/detail")
    Observable<BaseResponse<VerifyInfo>> getExamDetail(@Query("tid") long tid);

    /**
     * 同步通讯录
     */
    @POST("/v3/pikachu/totoro/common/settings/msyn")
    Observable<BaseResponse> syncMailList(@Body List<MailList> mailLists);

    // 金额类型列表
    @POST("/v3/pikachu/totoro/amount/type/list")
    Observable<BaseResponse<AccountsTypeBean>> getAccountsTypes();

    /**
     * The query key here is camelCase while most keys in this interface are snake_case. The server
     * only matches the literal string "versionProtocol", so its spelling must stay exactly as
     * written.
     */
    @POST("/v3/pikachu/totoro/common/settings/userprotocol")
    Observable<BaseResponse<AgreementVersion>> getUserProtocol(@Query("versionProtocol") String versionProtocol);

    //获取新闻列表
    @POST("/v3/pikachu/totoro/news/list")
    Observable<BaseResponse<List<NewsList>>> getNewsList(@Query("category")String category,@Query("page_num")int pageNum,@Query("created_time")Long createdTime);

    //帖子详情
    @POST("/v3/pikachu/totoro/square/post/detail")
    Observable<BaseResponse<SquarePostBean>> getPostDetail(@Query("postId") long postId);
    //获取七牛token
    @GET("/v1/pikachu/totoro/common/qixiu/token")
    Observable<QiniuToken> getQiniuToken();

    /**
     * Fetches the question for one judge task. The same long id is then passed to
     * submitJudgeAnswer or skipJudgeTask, which act on the question shown here.
     */
    @POST("/v3/pikachu/judge/task/q")
    Observable<BaseResponse<JudgeQuestion>> getJudgeQuestion(@Query("id") long id);

    /**
     * The answer goes out as a single query string. The envelope is raw, so the subscriber learns
     * only whether the server accepted it, with no typed result.
     */
    @POST("/v3/pikachu/judge/task/a")
    Observable<BaseResponse> submitJudgeAnswer(@Query("id") long id, @Query("answer") String answer);

    /**
     * Retrofit renders the boolean as the text "true" or "false" in the known query parameter. For
     * example, id=7 with known=false produces ?id=7&known=false.
     */
    @POST("/v3/pikachu/judge/task/skip")
    Observable<BaseResponse> skipJudgeTask(@Query("id") long id, @Query("known") boolean known);

    /**
     * The id is a String here, while the other judge calls take a long. Both become the same query
     * text, so a numeric string such as "42" reaches the server exactly as the long 42 would.
     */
    @POST("/v3/pikachu/judge/task/list")
    Observable<BaseResponse<JudgeTask>> getJudgeTasks(@Query("id")String taskId, @Query("pagesize")int pageSize);

    /**
     * Returns one page of task status rows, selected by page_num and sorted by the order string.
     * An empty list is possible, so callers must handle it.
     */
    @POST("/v3/pikachu/judge/task/status")
    Observable<BaseResponse<List<JudgeTaskListBean>>> getJudgeTaskStatus(@Query("page_num") int pageNum, @Query("order") String order);

    /**
     * Only success or failure of the validation is reported, because the raw envelope carries no
     * typed payload.
     */
    @POST("/v3/pikachu/judge/task/validate")
    Observable<BaseResponse> validateJudgeTask(@Query("id") long id);

    /**
     * Returns the full detail for a single judge task, keyed by the same long id that
     * getJudgeQuestion and the other judge calls use.
     */
    @POST("/v3/pikachu/judge/task/detail")
    Observable<BaseResponse<JudgeTaskDetail>> getJudgeTaskDetail(@Query("id") long id);


    /**
     * 微信登陆
     */
    @POST("/v3/pikachu/totoro/common/index/login")
    Observable<BaseResponse<WxUserInfo>> login(@Body LoginBody body);
    /**
     * 绑定手机号
     */
    @POST("/v3/pikachu/totoro/common/mobile/check")
    Observable<BaseResponse> checkMobile(@Body LoginBody body);
    /**
     * 更新手机号
     */
    @POST("/v3/pikachu/totoro/common/mobile/update")
    Observable<BaseResponse> updateMobile(@Query("mobile") String mobile, @Query("smscode") String smscode);

    /**
     * 发起实名认证
     */
    @POST("/v3/pikachu/totoro/accounts/withdraw/certify/aliyun")
    Observable<BaseResponse> certifyRealName(@Body RealNameBody body);

    //获取收益概览
    @GET("/v1/pikachu/totoro/accounts/{unionId}/profit")
    Observable<ProfitOverview> getProfitOverview(@Path("unionId") String unionId);

    /**
     * 获取收入汇总
     */
    @POST("/v3/pikachu/totoro/accounts/income/total")
    Observable<BaseResponse<List<IncomeTotal>>> getIncomeTotal();

    /**
     * 获取徒弟收入
     */
    @POST("/v3/pikachu/totoro/accounts/income/apprentice")
    Observable<BaseResponse<IncomeApprenticeBean>> getIncomeApprentice();

    /**
     * 关注模块
     */
    @GET("/v1/pikachu/totoro/customers/{unionId}/qrcode")
    Observable<InvitePageQrcode> getInviteQrcode(@Path("unionId") String unionId);

    /**
     * Takes no user identifier in its arguments, unlike the neighbouring /v1 customer calls that
     * place unionId in the path.
     */
    @GET("/v1/pikachu/totoro/customers/skipped")
    Observable<Skipped> getSkippedCustomers();

    /**
     * Retrofit substitutes unionId into the path and URL-encodes the value. The FollowResult body
     * arrives without the BaseResponse envelope.
     */
    @GET("/v1/pikachu/totoro/customers/{unionId}")
    Observable<FollowResult> getFollowStatus(@Path("unionId") String unionId);

    //推荐列表
    @GET("/v1/pikachu/totoro/task/{unionId}/recommend")
    Observable<RecommendTask> getRecommendTasks(@Path("unionId") String unionId);

    /**
     * Returns a single RecommendNormalTask inside the envelope, unlike getRecommendTasks, which
     * returns an unwrapped RecommendTask from a /v1 GET keyed by unionId.
     */
    @POST("/v3/pikachu/totoro/area/pack/ad")
    Observable<BaseResponse<RecommendNormalTask>> getAdPack();

    //帮助与反馈
    //常见问题详情
    @GET("/v1/pikachu/totoro/common/helps")
    Observable<FAQDetailItemModel> getFaqDetail();
    //在线客服
    @POST("/v3/pikachu/totoro/common/helps/contact")
    Observable<BaseResponse<List<ServiceList>>> getContactServices(@Body ServiceListRequest body);
    //应用市场广告
    @POST("/v3/pikachu/totoro/area/pack/app/list/{channel}")
    Observable<BaseResponse<List<AppChannelPackages>>> getChannelPackages(@Path("channel") String channel,@Body PlatinumRequestBody body);
    //获取详情
    @GET("/v2/pikachu/totoro/channel/package/{packageName}/details")
    Observable<ChannelApkDetailInfo> getChannelPackageDetails(@Path("packageName") String packageName);
    //获取联盟的订单
    @POST("/v3/pikachu/totoro/alimama/order/list")
    Observable<BaseResponse<List<AlimamaOrderList>>> getAlimamaOrders(@Body AlimamaOrderListBody body);
    //联盟单存储
    @POST("/v3/pikachu/totoro/alimama/order/save")
    Observable<BaseResponse> saveAlimamaOrder(@Body OrderSaveBody body);
    //联盟订单比例
    @POST("/v3/pikachu/totoro/alimama/order/percent")
    Observable<BaseResponse<RefundInfo>> getAlimamaOrderPercent();

    /**
     * 获取详细联盟配置
     */
    @POST("/v3/pikachu/totoro/area/special/mohe/info")
    Observable<BaseResponse<MoheInfo>> getMoheInfo();

    /**
     * This call and the next two parse into the same TuiaModel class. The three differ only in the
     * path segment, so any change to TuiaModel's fields affects all three responses.
     */
    @POST("/v3/pikachu/totoro/area/special/tuia/myConf")
    Observable<BaseResponse<TuiaModel>> getTuiaConfig();

    /**
     * Shares TuiaModel with the calls around it, so this response must have the same JSON shape
     * for Gson to fill it.
     */
    @POST("/v3/pikachu/totoro/area/special/bianxianmao/myConf")
    Observable<BaseResponse<TuiaModel>> getBianxianmaoConfig();

    /**
     * Another endpoint decoded into TuiaModel, so the same field mapping applies here as well.
     */
    @POST("/v3/pikachu/totoro/area/special/guagua/myConf")
    Observable<BaseResponse<TuiaModel>> getGuaguaConfig();

    /**
     * Unlike the three myConf calls before it, this one decodes into XGModel, so its response
     * shape is handled separately.
     */
    @POST("/v3/pikachu/totoro/area/special/xianguo/myConf")
    Observable<BaseResponse<XGModel>> getXianguoConfig();

    //红包信息
    @POST("/v3/pikachu/totoro/common/alipay/activeRedPackage")
    Observable<BaseResponse> activateRedPackage(@Query("alipay_number") String alipayNumber);

    /**
     * Takes no arguments and returns the RemainTime payload inside the envelope.
     */
    @POST("/v3/pikachu/totoro/common/alipay/remainTime")
    Observable<BaseResponse<RemainTime>> getAlipayRemainTime();

    /**
     * The envelope is raw, so Gson hands back whatever JSON shape the result has, such as a map,
     * list or primitive. Callers must cast with care.
     */
    @POST("/v3/pikachu/totoro/common/alipay/redPackage")
    Observable<BaseResponse> sendRedPackage(@Body RedPackageBody body);

    /**
     * Sends the alipay_number as a query parameter, and the untyped envelope reports only the
     * outcome. activateRedPackage uses the same key for its own call.
     */
    @POST("/v3/pikachu/totoro/common/alipay/share/redpackage")
    Observable<BaseResponse> shareRedPackage(@Query("alipay_number") String alipayNumber);

    /**
     * Returns a ShareUrl in the envelope and takes no parameters.
     */
    @POST("/v3/pikachu/totoro/common/alipay/share/query")
    Observable<BaseResponse<ShareUrl>> getAlipayShareQuery();

    /**
     * unionId is a query parameter here, unlike most calls that place it in the path. The result
     * is the amount shared.
     */
    @POST("/v3/pikachu/totoro/common/share/amount")
    Observable<BaseResponse<Double>> getShareAmount(@Query("unionId")String unionId);

    /**
     * 申请兑吧兑换
     */
    @POST("/v3/pikachu/totoro/news/integral/draw/apply")
    Observable<BaseResponse> applyIntegralDraw(@Body ExchangeBody duibaTradBody);
    /**
     * 获取兑吧链接
     */
    @POST("/v3/pikachu/totoro/news/duiba/url")
    Observable<BaseResponse<DuibaUrlBean>> getDuibaUrl();

    /**
     * 广场举报
     */
    @POST("/v3/pikachu/totoro/square/post/report")
    Observable<BaseResponse> reportPost(@Body ReportBody body);
    /**
     * 广场举报类型
     */
    @POST("/v3/pikachu/totoro/square/post/report/type")
    Observable<BaseResponse<ReportInfo>> getReportTypes(@Body ReportInfoBody body);

    /**
     * 广场发帖增加点赞接口
     */
    @POST("/v3/pikachu/totoro/square/post/like")
    Observable<BaseResponse> likePost(@Body LikeBody body);
    /**
     * 广场发帖增加评论接口
     */
    @POST("/v3/pikachu/totoro/square/post/comment")
    Observable<BaseResponse> replyComment(@Body ReplayBody body);
    /**
     * 广场帖子获取评论
     */
    @POST("/v3/pikachu/totoro/square/post/comment/list")
    Observable<BaseResponse<List<Comment>>> getCommentList(@Body CommentBody body);
    /**
     * 广场帖子获取回复
     */
    @POST("/v3/pikachu/totoro/square/post/replay/list")
    Observable<BaseResponse<List<Comment>>> getReplayList(@Body CommentBody body);
    /**
     * 广场发帖
     */
    @POST("/v3/pikachu/totoro/square/post/publish")
    Observable<BaseResponse> publishPost(@Body PublishPostBody postBody);
    /**
     * 广场帖子分享
     */
    @POST("/v3/pikachu/totoro/square/post/share/url")
    Observable<BaseResponse<String>> getPostShareUrl(@Query("type") int type, @Query("typeId") long typeId);

    //获取收益统计数据
    @GET("/v1/pikachu/totoro/accounts/{unionId}/get")
    Observable<AccountInfo> getAccountInfo(@Path("unionId") String unionId);


    //获取奖励记录页面信息
    @POST("/v3/pikachu/totoro/news/integral/list")
    Observable<BaseResponse<IntegralList>> getIntegralList();
    //获取积分信息
    @POST("/v3/pikachu/totoro/news/integral")
    Observable<BaseResponse<NewsIntegral>> getNewsIntegral();
    //获取提现红包
    @GET("/v1/pikachu/totoro/accounts/{unionId}/withdraw/redpackets/{wdAmount}")
    Observable<WithdrawRedPackets> getWithdrawRedPackets(@Path("unionId") String unionId,@Path("wdAmount") long wdAmount);

    //获取红包信息
    @GET("/v1/pikachu/totoro/accounts/{unionId}/redpacket")
    Observable<RedEnvelopeInfo> getRedEnvelopeInfo(@Path("unionId") String unionId);

    //获取提现记录
    @POST("/v3/pikachu/totoro/accounts/record")
    Observable<BaseResponse<List<WithdrawRecord>>> getWithdrawRecordList(@Query("time_limit") String time_limit);

    //获取收入明细
    @POST("/v3/pikachu/totoro/amount/income/list")
    Observable<BaseResponse<AcceptedDetailsBean>> getIncomeRecords(@Body WithdrawDetailEvent body);
    //获取结算明细
    @POST("/v3/pikachu/totoro/amount/settlement/list")
    Observable<BaseResponse<AcceptedDetailsBean>> getSettlementList(@Body WithdrawDetailEvent body);
    //获取冻结收入明细
    @POST("/v3/pikachu/totoro/amount/income/freeze/list")
    Observable<BaseResponse<AcceptedDetailsBean>> getFrozenIncomeList(@Body WithdrawDetailEvent body);

    //获取鼓励金详情
    @POST("/v3/pikachu/totoro/news/detail")
    Observable<BaseResponse<RewardDetail>> getRewardDetail(@Query("page_num") int page_num);
    /**
     * Unlike getRewardDetail, which returns a whole RewardDetail for one page, this returns only
     * the nested Reward list, filtered by type. Retrofit appends query parameters in declaration
     * order, so page_num=2 and type=1 produce ?page_num=2&type=1.
     */
    @POST("/v3/pikachu/totoro/news/type/detail")
    Observable<BaseResponse<List<RewardDetail.Reward>>> getRewardDetailsByType(@Query("page_num") int page_num,@Query("type") int type);

    //获取新闻控制配置
    @POST("/v3/pikachu/totoro/news/contral")
    Observable<BaseResponse<NewsControl>> getNewsControl();

    //获取提现记录
    @GET("/v2/pikachu/totoro/accounts/{unionId}/withdraw")
    Observable<WithdrawRecordWrapper> getWithdrawRecords(@Path("unionId") String unionId);

    //获取记录详情
    @POST("/v3/pikachu/totoro/accounts/record/detail")
    Observable<BaseResponse<GiveDetails>> getRecordDetail(@Query("id") long id);


    //获取收徒信息
    @POST("/v3/pikachu/totoro/common/share/student/list")
    Observable<BaseResponse<List<Protege>>> getProtegeList(@Query("page_num") int page_num);

    //获取战队列表
    @POST("/v3/pikachu/team/role/team/list")
    Observable<BaseResponse<GuildList>> getTeamList(@Query("search_key") String search_key, @Query("page_num") String page_num);

    //获取申请列表
    @POST("/v3/pikachu/team/role/apply/list")
    Observable<BaseResponse<List<ApplyList>>> getApplyList(@Query("team_id") int team_id);

    //申请团长
    @POST("/v3/pikachu/team/leader/apply")
    Observable<BaseResponse> applyTeamLeader(@Query("u_qq") String u_qq);

    //申请提交
    @POST("/v3/pikachu/team/member/apply")
    Observable<BaseResponse> applyTeamMember(@Query("team_id") int team_id);
    //分享横幅
    @GET("/v1/pikachu/totoro/common/share/banner")
    Observable<AppIncomeBanner> getShareBanner();

    //团长审核
    @POST("/v3/pikachu/team/member/check")
    Observable<BaseResponse> checkTeamMember(@Query("member_id") long member_id, @Query("status") int status);

    /**
     * Differs from checkTeamMember by also sending team_id. The same member_id and status values
     * can therefore be applied in the context of a specific team.
     */
    @POST("/v3/pikachu/team/apply/check")
    Observable<BaseResponse> checkTeamApply(@Query("member_id") long member_id, @Query("team_id") int team_id, @Query("status") int status);

    //获取福利记录
    @POST("/v3/pikachu/totoro/accounts/income/list")
    Observable<BaseResponse<IncomeList>> getIncomeList(@Body IncomeListBody body);

    //免短信提现
    @POST("/v3/pikachu/totoro/accounts/withdraw/wihtoutsms")
    Observable<BaseResponse> withdrawWithoutSms(@Query("amount") long amount, @Query("packet_id") Long packet_id,@Query("trade_type") String trade_type,@Query("alipay_number")String alipay_number,@Query("alipay_name")String alipay_name);

    //初始化udid
    @POST("/v3/pikachu/totoro/common/index/udid/init")
    Observable<Object> initUdid(@Query("uid") String uid);

    //提现验证码
    @POST("/v3/pikachu/totoro/accounts/withdraw/sms")
    Observable<BaseResponse> sendWithdrawSms(@Query("mobile") String mobile);
    //获取短信验证码
    @POST("/v3/pikachu/totoro/common/mobile/sms")
    Observable<BaseResponse> sendSms(@Query("mobile") String mobile);

    //语音验证码
    @POST("/v3/pikachu/totoro/common/mobile/voice/sms")
    Observable<BaseResponse> sendVoiceSms(@Query("mobile") String mobile);

    //新版本更新
    @POST("/v3/pikachu/totoro/common/version/recent")
    Observable<BaseResponse<UpdateBean>> getRecentVersion();

    /**
     * Sends only the mobile number. The SmsRemind payload is returned inside the envelope.
     */
    @POST("/v3/pikachu/totoro/common/mobile/sms/remind")
    Observable<BaseResponse<SmsRemind>> getSmsRemind(@Query("mobile") String mobile);

    /**
     * Sends the mobile number and the code the user typed. checkWithdrawSms sends neither, so only
     * this call submits a code for checking.
     */
    @POST("/v3/pikachu/totoro/accounts/withdraw/sms/verify")
    Observable<BaseResponse> verifyWithdrawSms(@Query("mobile") String mobile, @Query("smscode")String smsCode);
    //提现语音
    @POST("/v3/pikachu/totoro/accounts/withdraw/voice/sms")
    Observable<BaseResponse> sendWithdrawVoiceSms(@Query("mobile")String mobile);
    /**
     * The Java parameter is named page_num, but the query key is pageNum. The server reads
     * "pageNum".
     */
    @POST("/v3/pikachu/totoro/common/share/my/task/list")
    Observable<BaseResponse<ShareMyTaskList>> getMyShareTasks(@Query("pageNum")int page_num);
    /**
     * Pages with the camelCase pageNum key, as getMyShareTasks does, and adds a sort string that
     * is passed through unchanged.
     */
    @POST("/v3/pikachu/totoro/common/share/task/list")
    Observable<BaseResponse<ShareTask>> getShareTasks(@Query("pageNum") int pageNum, @Query("sort") String sort);
    /**
     * Returns the settings options as a ConfigModel and takes no arguments.
     */
    @POST("/v3/pikachu/totoro/common/settings/options")
    Observable<BaseResponse<ConfigModel>> getSettingsOptions();
    //快捷入口列表
    @POST("/v3/pikachu/totoro/common/quick/list")
    Observable<BaseResponse<List<CommonQuick>>> getQuickList();
    //获取常规奖励列表
    @POST("/v3/pikachu/totoro/area/checkin/list")
    Observable<BaseResponse<LaunchTasks>> getCheckinList();

    /**
     * The payload is a list of maps, each from a String key to a list of tasks. For example,
     * [{"a":[t1,t2]}] yields one map whose key "a" holds two MyTasksListBean entries. Gson's
     * default maps keep the JSON key order.
     */
    @POST("/v3/pikachu/totoro/agent/task/mine")
    Observable<BaseResponse<List<Map<String, List<MyTasksListBean>>>>> getMyAgentTasks();

    /**
     * Mixes two path variables with a JSON body. listType is a long written into the path as
     * decimal text, so listType=2 produces /task/{unionId}/my/2, and the AgentValidTask result
     * comes back unwrapped.
     */
    @POST("/v1/pikachu/totoro/task/{unionId}/my/{listType}")
    Observable<AgentValidTask> getMyTasks(@Path("unionId") String unionId, @Path("listType") long listType, @Body BaseRequestBody body);

    /**
     * Uses the same PublishPostBody as publishPost but a different path. Which endpoint is chosen,
     * not the body type, tells the server whether the post is forwarded.
     */
    @POST("/v3/pikachu/totoro/square/post/forwarded/publish")
    Observable<BaseResponse> publishForwardedPost(@Body PublishPostBody postBody);

    //任务弹窗
    @POST("/v3/pikachu/totoro/agent/task/pop/up")
    Observable<BaseResponse<CacheTask>> getAgentTaskPopUp();

    /**
     * Both identifiers are sent as strings in snake_case query keys. The result is a list of
     * ShareTaskResult, which may be empty.
     */
    @POST("/v3/pikachu/totoro/agent/share/status")
    Observable<BaseResponse<List<ShareTaskResult>>> getShareTaskStatus(@Query("task_id") String task_id, @Query("prentice_uid") String prentice_uid);

    /**
     * Takes a single task_id string and returns aggregated ShareTaskStat for that task.
     */
    @POST("/v3/pikachu/totoro/agent/share/count")
    Observable<BaseResponse<ShareTaskStat>> getShareTaskCount(@Query("task_id") String task_id);

    /**
     * The query key is camelCase taskId here, while the neighbouring share calls use task_id. Keep
     * each key as written, because the server matches them literally.
     */
    @POST("/v3/pikachu/totoro/agent/share/task")
    Observable<BaseResponse> shareTask(@Query("taskId") int task_id);

    /**
     * A GET whose AppIncomeBannerDetail response has no envelope, like the other /v1 endpoints.
     */
    @GET("/v1/pikachu/totoro/common/share/detail")
    Observable<AppIncomeBannerDetail> getShareDetail();

    /**
     * A /v1 endpoint that still uses POST with a BaseRequestBody. The response arrives as a bare
     * AppIncome rather than a BaseResponse.
     */
    @POST("/v1/pikachu/totoro/common/share/list")
    Observable<AppIncome> getAppIncomeList(@Body BaseRequestBody body);

    /**
     * Takes no arguments and returns the InvitePop payload inside the envelope.
     */
    @POST("/v3/pikachu/totoro/common/share/pop/out")
    Observable<BaseResponse<InvitePop>> getInvitePop();

    /**
     * The task id travels as a String query parameter, and the raw envelope reports only whether
     * the cancel succeeded.
     */
    @POST("/v3/pikachu/totoro/agent/task/cancel")
    Observable<BaseResponse> cancelAgentTask(@Query("task_id") String task_id);

    /**
     * 任务模块
     */
    @POST("/v3/pikachu/totoro/agent/task/cert/submit")
    Observable<BaseResponse> submitTaskCert(@Body Object task_detail);
    /**
     * Like submitTaskCert, it accepts any Object as the body. The JSON is built from the runtime
     * class of the argument, so any object the converter can serialize is accepted.
     */
    @POST("/v3/pikachu/totoro/agent/task/cert/save")
    Observable<BaseResponse> saveTaskCert(@Body Object task_detail);
    //SHARE MODULE
    @POST("/v3/pikachu/totoro/agent/share/weixin/mini")
    Observable<BaseResponse<MiniProgramInfo>> getMiniProgramInfo(@Query("id") int task_id);

    /**
     * Sends the id as a long, while getMiniProgramInfo sends an int. The result is a plain String
     * payload rather than a MiniProgramInfo.
     */
    @POST("/v3/pikachu/totoro/agent/share/miniProgram")
    Observable<BaseResponse<String>> getMiniProgramShare(@Query("id") long task_id);

    /**
     * The steps are scoped both by task id and by the certificate id, which is sent under the
     * query key certId.
     */
    @POST("/v3/pikachu/totoro/agent/task/steps")
    Observable<BaseResponse<List<TaskStepDetail>>> getTaskSteps(@Query("id") long id,@Query("certId") long task_cert_id);
    /**
     * NEW TASK DETAILS
     */
    @POST("/v3/pikachu/totoro/agent/task/detail")
    Observable<BaseResponse<TaskDetail>> getTaskDetail(@Body AgentDetailRequestBody taskId);

    /**
     * Returns a bare TaskDetail, the same model that getTaskDetail returns inside an envelope.
     * Both therefore rely on one field mapping.
     */
    @GET("/v1/pikachu/totoro/task/{unionId}/share/detail")
    Observable<TaskDetail> getTaskShareDetail(@Path("unionId") String unionId);

    /**
     * The body type is AgentRequestBody, serialized to JSON. The result is an AgentValidTaskInfo
     * inside the envelope.
     */
    @POST("/v3/pikachu/totoro/agent/task/available")
    Observable<BaseResponse<AgentValidTaskInfo>> getAvailableTasks(@Body AgentRequestBody agentRequestBody);

    /**
     * The parameter is named agentRequestBody, but its type is TaskListRequestBody, which differs
     * from the body that getAvailableTasks sends.
     */
    @POST("/v3/pikachu/totoro/agent/task/online")
    Observable<BaseResponse<TasksListBean>> getOnlineTasks(@Body TaskListRequestBody agentRequestBody);

    /**
     * Posts a SignTaskBody as JSON and gets back an untyped envelope that reports only success or
     * failure.
     */
    @POST("/v3/pikachu/totoro/agent/task/sign")
    Observable<BaseResponse> signTask(@Body SignTaskBody signTaskBody);

    //ali cloud
    @POST("/v3/pikachu/totoro/aliyun/token/refresh")
    Observable<BaseResponse<AliyunTokenBean>> refreshAliyunToken();
    /**
     * 忽略任务
     */
    @POST("/v3/pikachu/totoro/agent/task/ignore")
    Observable<BaseResponse> ignoreTask(@Query("id") long id, @Query("status") boolean status);
    //视频审核
    @POST("/v3/pikachu/video/baidu/tags")
    Observable<BaseResponse<List<BdVideoIndicator>>> getBaiduVideoTags();

    /**
     * page_num is a boxed Integer, so passing null leaves the key out of the URL entirely.
     */
    @POST("/v3/pikachu/video/baidu/list")
    Observable<BaseResponse<List<BdVideoList>>> getBaiduVideoList(@Query("tag") String tag, @Query("page_num") Integer page_num);

    /**
     * Sends the video id and the chosen label as two query strings. The outcome comes back in an
     * untyped envelope.
     */
    @POST("/v3/pikachu/video/baidu/label")
    Observable<BaseResponse> labelBaiduVideo(@Query("v_id") String vId, @Query("label") String label);

    /**
     * Fetches a single video by the same v_id string that labelBaiduVideo takes.
     */
    @POST("/v3/pikachu/video/baidu/detail")
    Observable<BaseResponse<BdVideoDetail>> getBaiduVideoDetail(@Query("v_id") String vId);

    //新闻
    @POST("/v3/pikachu/totoro/news/dongfang/tabs")
    Observable<BaseResponse<List<NewsIndicator>>> getDongfangTabs();

    /**
     * Decodes into the same NewsIndicator list as getNewsTabs and getDongfangTabs, so all three
     * tab sources share one model.
     */
    @POST("/v3/pikachu/totoro/news/jinri/tabs")
    Observable<BaseResponse<List<NewsIndicator>>> getJinriTabs();

    /**
     * Returns an EastMovie payload in the envelope and takes no arguments.
     */
    @POST("/v3/pikachu/totoro/news/movie")
    Observable<BaseResponse<EastMovie>> getMovie();

    /**
     * The Java parameter tab is sent under the query key type. All three values are strings and
     * are placed in the URL in declaration order.
     */
    @POST("/v3/pikachu/totoro/news/share/success")
    Observable<BaseResponse<ShareNews>> reportShareSuccess(@Query("type") String tab, @Query("url_md5") String urlMd5, @Query("channel") String channel);

    /**
     * Identifies the item by a long id and an int type instead of the three strings of
     * reportShareSuccess, and returns ShareSuccessInfo rather than ShareNews.
     */
    @POST("/v3/pikachu/totoro/news/share/success/new")
    Observable<BaseResponse<ShareSuccessInfo>> reportShareSuccessNew(@Query("id") long id, @Query("type") int tab);

    /**
     * Sends a NewsShareBody as JSON and returns ShareNewsInfo inside the envelope.
     */
    @POST("/v3/pikachu/totoro/news/share/new")
    Observable<BaseResponse<ShareNewsInfo>> shareNews(@Body NewsShareBody shareNewsBody);

    /**
     * Takes no arguments and returns the OverdueNotice payload inside the envelope.
     */
    @POST("/v3/pikachu/totoro/news/overdue/notice")
    Observable<BaseResponse<OverdueNotice>> getOverdueNotice();

    //获取鼓励金奖励
    @POST("/v3/pikachu/totoro/news/award")
    Observable<BaseResponse<NewsDraw>> getNewsAward();

    //获取今日走运奖励的金额
    @POST("/v3/pikachu/totoro/news/luck/award")
    Observable<BaseResponse<DrawAmount>> getLuckAward();

    /**
     * 获取师傅信息
     */
    @POST("/v3/pikachu/totoro/common/index/master/get")
    Observable<BaseResponse<MasterGet>> getMasterInfo();

    /**
     * 联系师傅
     */
    @POST("/v3/pikachu/totoro/common/index/master/contact")
    Observable<BaseResponse> contactMaster(@Query("masterUid") String masterUid, @Query("status") int status);

    /**
     * 获取活动弹窗
     */
    @POST("/v3/pikachu/totoro/common/active/first/page")
    Observable<BaseResponse<MainActivePop>> getMainActivePop();

    /**
     * 获取android setting配置
     */
    @POST("/v3/pikachu/totoro/common/mobile/setting")
    Observable<BaseResponse<SettingConfig>> getMobileSetting();

    /**
     * 验证提现的短信码
     */
    @POST("/v3/pikachu/totoro/accounts/withdraw/sms/check")
    Observable<BaseResponse<SmsCheck>> checkWithdrawSms();

    //签到宝箱分享
    @POST("/v3/pikachu/totoro/sign/treasure/share")
    Observable<BaseResponse<SignShare>> getTreasureSignShare();

    //我的广场数据
    @POST("/v3/pikachu/totoro/square/mine/data")
    Observable<BaseResponse<SquareMineDataBean>> getMineData(@Query("home_uid") long home_uid);
}
